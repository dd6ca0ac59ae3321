/*
 * Passes on the data source's alert flow as is, adding no sorting, filtering or network call.
 */
package com.welnemex.android.alert.usecase

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import kotlinx.coroutines.flow.Flow

class ObserveAlertsUseCase(
    private val alertLocalDataSource: AlertLocalDataSource,
) {
    fun observe(): Flow<List<Alert>> = alertLocalDataSource.observeAlerts()
}
