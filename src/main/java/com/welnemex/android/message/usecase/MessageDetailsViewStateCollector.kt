/*
 * Maps each emitted message, or null, to a message-details view state and passes it to the wrapped
 * collector, so a null message yields a null state.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.message.MessageUtil
import com.welnemex.android.message.model.Message
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewState
import kotlinx.coroutines.flow.FlowCollector

class MessageDetailsViewStateCollector(
    private val collector: FlowCollector<MessageDetailsViewState?>,
) : FlowCollector<Message?> {

    override suspend fun emit(value: Message?) {
        collector.emit(
            value?.let {
                MessageDetailsViewState(
                    title = it.title,
                    dateText = MessageUtil.formatMessageDetailsDate(it.date),
                    html = it.messageHtml,
                )
            },
        )
    }
}
