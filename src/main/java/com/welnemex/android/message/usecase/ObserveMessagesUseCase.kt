/*
 * Exposes the stored messages as a flow, taken directly from the local data source.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.message.model.Message
import com.welnemex.android.message.persistence.MessageLocalDataSource
import kotlinx.coroutines.flow.Flow

class ObserveMessagesUseCase(
    private val messageDataSource: MessageLocalDataSource,
) {
    fun observe(): Flow<List<Message>> = messageDataSource.observeMessages()
}
