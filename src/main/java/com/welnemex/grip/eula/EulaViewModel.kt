/*
 * Drives the end-user agreement screen by holding its state in viewState. On creation it watches
 * whether the current agreement has been accepted and keeps showEula and eulaId in step. The
 * accept action opens a confirmation dialog through the same state, and a positive answer records
 * acceptance of the eulaId held there. Factory supplies a ViewModelProvider.Factory so the view
 * model is built with its dependencies.
 */
package com.welnemex.grip.eula

import com.welnemex.grip.signin.eula.eulaConfirmationDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class EulaViewModel(
    private val manager: EulaManager,
    private val updateEulaAcceptance: UpdateEulaAcceptance,
    dispatchers: DispatcherProvider,
): ViewModel() {
    val viewState: NonNullMutableLiveData<EulaViewState> =
        NonNullMutableLiveData(EulaViewState(false, "", null))

    init {
        // flowOn moves both the observation and the currentEula() read in map onto the io
        // dispatcher, while onEach runs in viewModelScope's context. The collection is cancelled
        // when the view model is cleared.
        manager.observeHasUserAcceptedCurrentEula()
            .map { userHasAcceptedCurrentEula -> Pair(userHasAcceptedCurrentEula, manager.currentEula()) }
            .flowOn(dispatchers.io)
            .onEach { (userHasAcceptedCurrentEula, currentEula) ->
                viewState.update { it.copy(showEula = !userHasAcceptedCurrentEula, eulaId = currentEula.eulaId) }
            }
            .launchIn(viewModelScope)
    }

    fun onAcceptEula() {
        viewState.update { it.copy(showEulaConfirmation = eulaConfirmationDialog()) }
    }

    /**
     * The dialog is hidden for every button, and only POSITIVE persists acceptance. The eulaId
     * sent is whatever the observer last wrote, so a click before the first emission sends the
     * initial value.
     */
    fun onEulaDialogClicked(type: DialogButton) {
        hideConfirmation()
        if (type == DialogButton.POSITIVE) {
            updateEulaAcceptance.persistEulaAcceptance(viewState.value.eulaId)
        }
    }

    fun onEulaDialogCancelled() {
        hideConfirmation()
    }

    private fun hideConfirmation() {
        viewState.update { it.copy(showEulaConfirmation = null) }
    }

    class Factory(
        private val manager: EulaManager,
        private val updateEulaAcceptance: UpdateEulaAcceptance,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            EulaViewModel(manager, updateEulaAcceptance, dispatchers)
        }
    }
}
