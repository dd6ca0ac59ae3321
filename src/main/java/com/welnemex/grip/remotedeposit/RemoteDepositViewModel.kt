/*
 * Keeps the remote deposit screen's state in one live-data holder, exposed as viewState under its
 * view-state type. On creation it loads the deposit limits on the IO dispatcher, then shows or
 * removes the limits button. Clicks and dialog events each pick an update function from
 * RemoteDepositViewStateUpdates, and performUpdate swaps the whole state for that function's
 * result.
 */
package com.welnemex.grip.remotedeposit

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.deposit.model.hasNoLimits
import com.welnemex.android.deposit.usecase.GetDepositLimitsUseCase
import com.welnemex.android.depositaccount.model.DisplayDepositAccount
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteDepositViewModel(
    depositAccounts: List<DisplayDepositAccount>,
    private val getDepositLimitsUseCase: GetDepositLimitsUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    private val modelState = NonNullMutableLiveData(
        RemoteDepositModelState(
            depositLimit = null,
            depositAccounts = depositAccounts,
            dialogState = null
        )
    )

    val viewState: NonNullMutableLiveData<out RemoteDepositViewState> = modelState

    init {
        viewModelScope.launch {
            val depositLimit = withContext(dispatchers.io) { getDepositLimitsUseCase.run() }
            // A loaded limit that reports no limits counts as absent, so the button is removed
            // just as when loading fails; the chosen update is applied once the load finishes.
            when (depositLimit) {
                is Either.Right -> {
                    (if (depositLimit.value.hasNoLimits()) null else depositLimit.value)?.let { limit ->
                        RemoteDepositViewStateUpdates.showDepositLimitsButton(limit)
                    } ?: RemoteDepositViewStateUpdates.removeDepositLimitsButton()
                }
                // If the deposit limits can't be loaded, don't show the button to see deposit limits.
                is Either.Left -> RemoteDepositViewStateUpdates.removeDepositLimitsButton()
            }.let(::performUpdate)
        }
    }

    fun onDepositLimitsClicked() {
        performUpdate(RemoteDepositViewStateUpdates.showDepositLimitsDialog())
    }

    fun onDialogClicked(type: DialogButton) {
        when (type) {
            // Only the positive and negative buttons dismiss the dialog; any other button maps to
            // null, so no update is applied and the state is unchanged.
            DialogButton.POSITIVE,
            DialogButton.NEGATIVE -> RemoteDepositViewStateUpdates.dismissDialog()
            else -> null
        }?.let(::performUpdate)
    }

    fun onDialogCancelled() {
        performUpdate(RemoteDepositViewStateUpdates.dismissDialog())
    }

    /**
     * Each update receives the current state as its receiver and returns a new one, so updates
     * never mutate the state in place.
     */
    private fun performUpdate(update: RemoteDepositModelState.() -> RemoteDepositModelState) {
        modelState.value = update(modelState.value)
    }

    class Factory(
        private val getDepositLimitsUseCase: GetDepositLimitsUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * A null account list becomes an empty list, so the model state always holds a non-null
         * list.
         */
        fun create(depositAccounts: List<DisplayDepositAccount>?): ViewModelProvider.Factory {
            return viewModelFactory {
                RemoteDepositViewModel(
                    depositAccounts ?: emptyList(),
                    getDepositLimitsUseCase,
                    dispatchers
                )
            }
        }
    }
}
