/*
 * Turns the stored alert with the given id into alert detail view states. Each stored change is
 * handed to AlertDetailsViewStateCollector, which emits into the returned flow, so collection
 * lasts as long as the source does.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ObserveAlertDetailsViewStateUseCase(
    private val alertLocalDataSource: AlertLocalDataSource,
) {
    /** Null once the alert is gone or waiting to be deleted. */
    fun observe(alertId: AlertId): Flow<AlertDetailsViewState?> = flow {
        alertLocalDataSource.observeAlert(alertId).collect(AlertDetailsViewStateCollector(this))
    }
}
