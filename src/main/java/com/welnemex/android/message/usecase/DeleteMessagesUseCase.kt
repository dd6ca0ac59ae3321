package com.welnemex.android.message.usecase

import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.persistence.MessageLocalDataSource

/**
 * Hides the messages at once and leaves their delete for MessagesChangeProcessor to send.
 */
class DeleteMessagesUseCase(
    private val messageDataSource: MessageLocalDataSource,
) {
    suspend fun run(messageIds: List<MessageId>) {
        if (messageIds.isNotEmpty()) messageDataSource.markMessagesForDeletion(messageIds)
    }
}
