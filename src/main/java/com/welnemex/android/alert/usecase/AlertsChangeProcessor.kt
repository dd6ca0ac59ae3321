/*
 * Pushes locally pending alert changes to the server. fetchItems streams the alerts that the local
 * data source reports as pending, and processItem sends each one to a network call chosen by its
 * syncStatus. READ sends a mark-as-read request and DELETE sends a delete request. Both look up
 * the current user first and key the request by that user's welnemexId. When the call succeeds, or
 * fails because the alert does not exist, the local row is updated or removed and SUCCESS is
 * returned. A generic failure returns FAILURE and leaves the local row as it was.
 */
package com.welnemex.android.alert.usecase

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.alert.model.DeleteAlertFailure
import com.welnemex.android.alert.model.UpdateAlertAsReadFailure
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.changeprocessor.DatabaseItemProcessor
import com.welnemex.android.changeprocessor.ItemResult
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

import kotlinx.coroutines.flow.Flow

class AlertsChangeProcessor(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val alertNetworkService: AlertNetworkService,
        private val alertLocalDataSource: AlertLocalDataSource,
) : DatabaseItemProcessor<Alert> {

    override fun fetchItems(): Flow<List<Alert>> =
        alertLocalDataSource.observeAlertsWithPendingStatus()

    override suspend fun processItem(item: Alert): ItemResult =
        when (item.syncStatus) {
            AlertSyncStatus.READ -> updateRead(item)
            AlertSyncStatus.DELETE -> delete(item)
            // An item with no pending change needs no server call, so it reports success without
            // touching local storage.
            AlertSyncStatus.NONE -> ItemResult.SUCCESS
        }

    private suspend fun delete(item: Alert): ItemResult {
        val user = requireCurrentUserUseCase.run()
        return alertNetworkService.deleteAlert(UserId(user.welnemexId), item.id).fold(
                {
                    when(it) {
                        DeleteAlertFailure.AlertDoesNotExist -> {
                            // If we cannot delete because it does not exist, then we may as well mark it as deleted locally.
                            alertLocalDataSource.deleteAlertById(item.id)
                            ItemResult.SUCCESS
                        }
                        // A generic failure changes nothing locally and reports FAILURE to the
                        // caller.
                        DeleteAlertFailure.GenericError -> ItemResult.FAILURE
                    }
                },
                {
                    // The server delete succeeded, so the local copy is removed to match.
                    alertLocalDataSource.deleteAlertById(item.id)
                    ItemResult.SUCCESS
                }
        )
    }

    private suspend fun updateRead(item: Alert): ItemResult {
        val user = requireCurrentUserUseCase.run()
        return alertNetworkService.updateAlertAsRead(UserId(user.welnemexId), item.id).fold(
                {
                    when (it) {
                        UpdateAlertAsReadFailure.AlertDoesNotExist -> {
                            // If we cannot update because it does not exist, then we may as well mark it as deleted locally.
                            alertLocalDataSource.deleteAlertById(item.id)
                            ItemResult.SUCCESS
                        }
                        // As in delete, a generic failure leaves local data as it was and reports
                        // FAILURE.
                        UpdateAlertAsReadFailure.GenericError -> ItemResult.FAILURE
                    }
                },
                {
                    // The pending flag is cleared by passing the syncTimestamp the item carried
                    // when it was fetched, not a new timestamp.
                    alertLocalDataSource.markAlertAsNotPending(item.id, item.syncTimestamp)
                    ItemResult.SUCCESS
                }
        )
    }
}
