/*
 * Holds the alert details screen's shared dependencies. For each alert it makes a
 * ViewModelProvider.Factory that builds an AlertDetailsViewModel for that alert.
 */
package com.welnemex.android.message.presentation.alertdetails

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.message.usecase.ObserveAlertDetailsViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider

class AlertDetailsViewModelFactory(
    private val observeAlertDetailsViewStateUseCase: ObserveAlertDetailsViewStateUseCase,
    private val markAlertAsReadUseCase: MarkAlertAsReadUseCase,
    private val deleteAlertsUseCase: DeleteAlertsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Each call returns a new factory, and the alert id is captured in the lambda passed to
     * viewModelFactory. The same four dependencies are reused for every alert.
     */
    fun create(alertId: AlertId): ViewModelProvider.Factory = viewModelFactory {
        AlertDetailsViewModel(alertId, observeAlertDetailsViewStateUseCase, markAlertAsReadUseCase, deleteAlertsUseCase, dispatchers)
    }
}
