/*
 * Runs the message sync and maps its outcome to a SyncResult, passing a failure's reason through
 * unchanged.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel

class SyncMessages(
    private val syncUseCase: SyncMessagesUseCase,
    private val syncStatusModel: SyncStatusModel,
) {
    suspend fun run(): SyncResult {
        return when (val result = syncUseCase.run()) {
            SyncMessagesUseCase.Result.Success -> {
                // Only reached on success, so the status model never records an update for a
                // failed sync.
                syncStatusModel.messagesUpdated()
                SyncResult.Success
            }
            is SyncMessagesUseCase.Result.Failure -> SyncResult.Failed(result.failureReason)
        }
    }
}
