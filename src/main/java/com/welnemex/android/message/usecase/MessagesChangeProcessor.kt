/*
 * Sends locally pending message changes to the server as a DatabaseItemProcessor. Items come from
 * the local data source's stream of messages with pending status. Each item is routed by its sync
 * status to a read update, a delete call or nothing. The HTTP status code decides the outcome.
 * Success, or a message the server no longer has, updates or removes the local row and reports
 * SUCCESS. Any other code goes to the default error handler and reports FAILURE.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.changeprocessor.DatabaseItemProcessor
import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.message.model.Message
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.network.ChangeMessageVo
import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.Flow

class MessagesChangeProcessor(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val api: MessageApi,
    private val messagesDataSource: MessageLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : DatabaseItemProcessor<Message> {

    override fun fetchItems(): Flow<List<Message>> =
        messagesDataSource.observeMessagesWithPendingStatus()

    override suspend fun processItem(item: Message): ItemResult =
        when (item.syncStatus) {
            MessageSyncStatus.READ -> updateRead(item)
            MessageSyncStatus.DELETE -> delete(item)
            // NONE needs no network call and counts as done.
            MessageSyncStatus.NONE -> ItemResult.SUCCESS
        }

    private suspend fun updateRead(item: Message): ItemResult {
        // The current user's welnemexId is sent with the message's own welnemexId to identify the
        // message on the server.
        val currentUser = requireCurrentUserUseCase.run()

        val response =
            api.updateMessage(
                welnemexId = currentUser.welnemexId,
                messageWelnemexId = item.welnemexId,
                message =
                    ChangeMessageVo(
                        originallyReadAt = item.originallyReadAt,
                        isRead = item.read,
                    ),
            ).await()

        return when (response.code) {
            204 -> {
                // Clears the pending mark for this message and passes the item's syncTimestamp
                // along with it.
                messagesDataSource.markMessageAsNotPending(welnemexId = item.welnemexId, syncTimestamp = item.syncTimestamp)
                ItemResult.SUCCESS
            }

            404 -> {
                // 404 -- we don't have to sync for non-existent items, so delete
                messagesDataSource.deleteMessageByWelnemexId(item.welnemexId)
                ItemResult.SUCCESS
            }

            else -> {
                // Any code other than 204 or 404 leaves the local row unchanged.
                defaultApiErrorHandler.handleResponse(welnemexResponse = response)
                ItemResult.FAILURE
            }
        }
    }

    private suspend fun delete(item: Message): ItemResult {
        val currentUser = requireCurrentUserUseCase.run()

        val response =
            api.deleteMessage(
                welnemexId = currentUser.welnemexId,
                messageWelnemexId = item.welnemexId,
            ).await()

        return when (response.code) {
            // Unlike updateRead, a 204 here also removes the local row, since the delete has now
            // reached the server.
            204, 404 -> {
                // we don't have to sync for non-existent items, so let's delete
                messagesDataSource.deleteMessageByWelnemexId(welnemexId = item.welnemexId)
                ItemResult.SUCCESS
            }

            else -> {
                // On failure the local row is not touched.
                defaultApiErrorHandler.handleResponse(welnemexResponse = response)
                ItemResult.FAILURE
            }
        }
    }
}
