/*
 * Turns the stored message with the given id into detail view states. Each stored change passes
 * through MessageDetailsViewStateCollector, which emits into the returned flow, so collection
 * lasts as long as the source does.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ObserveMessageDetailsUseCase(
    private val messageDataSource: MessageLocalDataSource,
) {
    /** Null once the message is gone or waiting to be deleted. */
    fun observe(messageId: MessageId): Flow<MessageDetailsViewState?> = flow {
        messageDataSource.observeMessage(messageId).collect(MessageDetailsViewStateCollector(this))
    }
}
