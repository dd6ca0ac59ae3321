package com.welnemex.android.message.usecase

import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.utils.DateUtil

/**
 * Marks the message read locally; MessagesChangeProcessor sends it to the server.
 */
class MarkMessageAsReadUseCase(
    private val messageDataSource: MessageLocalDataSource,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) {
    suspend fun run(messageId: MessageId) =
        messageDataSource.markMessageAsRead(messageId, currentTimeProvider.currentTime())
}
