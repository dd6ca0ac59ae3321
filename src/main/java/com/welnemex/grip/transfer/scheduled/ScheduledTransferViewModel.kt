/*
 * Lists the user's scheduled transfers from local storage and sends an edit or delete of one
 * through its use case. Each change goes through submit, which shows Working, runs the use case on
 * the io dispatcher and maps its result to a page. When the server asks for high-risk
 * authorization and the check says username and password are needed, a PasswordEntry page holds
 * the pending change while onCredentialsChanged and onCredentialsSubmitted collect and send the
 * credentials. On success the same change goes through submit again.
 */
package com.welnemex.grip.transfer.scheduled

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.highrisk.usecase.HighRiskCheckResult
import com.welnemex.android.highrisk.usecase.HighRiskRequestResult
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The user's scheduled transfers, and editing or deleting one. A change the server refuses until
 * the user passes high-risk authorization asks for his credentials, then is sent again.
 */
class ScheduledTransferViewModel(
    transferLocalDataSource: TransferLocalDataSource,
    private val editScheduledTransferUseCase: EditScheduledTransferUseCase,
    private val deleteScheduledTransferUseCase: DeleteScheduledTransferUseCase,
    internal val highRiskAuthorizationService: HighRiskAuthorizationService,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Read from local storage as a flow, collected on the io dispatcher and exposed as LiveData,
     * so the list follows stored changes.
     */
    val transfers: LiveData<List<Transfer>> = transferLocalDataSource.observeTransfers().asLiveData(dispatchers.io)

    /**
     * Starts on the list, and DONE or onPageClosed bring it back there; the screen switches on
     * this single value.
     */
    val page = NonNullMutableLiveData<ScheduledTransferPage>(ScheduledTransferPage.TransferList)

    fun onEdit(transfer: Transfer) = submit(ScheduledTransferChange.Edit(transfer))

    fun onDelete(transferId: TransferId) = submit(ScheduledTransferChange.Delete(transferId))

    /**
     * Ignored unless the credentials page is shown; the pending change and any error stay as they
     * are.
     */
    fun onCredentialsChanged(username: String, password: String) {
        val current = page.value as? ScheduledTransferPage.PasswordEntry ?: return
        page.value = current.copy(viewState = current.viewState.copy(username = username, password = password))
    }

    /**
     * The PasswordEntry page is captured before Working replaces it, so the coroutine still has
     * the change to resend and the username to restore.
     */
    fun onCredentialsSubmitted() {
        val current = page.value as? ScheduledTransferPage.PasswordEntry ?: return
        page.value = ScheduledTransferPage.Working
        viewModelScope.launch {
            when (withContext(dispatchers.io) { requestHighRiskAuthorizationResult(current) }) {
                HighRiskRequestResult.Success -> submit(current.change)
                HighRiskRequestResult.Unauthorized ->
                    page.value = current.copy(viewState = current.viewState.copy(password = "", error = R.string.scheduled_transfer_incorrect_credentials))
                HighRiskRequestResult.Locked -> page.value = ScheduledTransferPage.Failed(R.string.scheduled_transfer_locked)
                HighRiskRequestResult.GenericError -> page.value = ScheduledTransferPage.Failed(R.string.scheduled_transfer_failed)
            }
        }
    }

    /**
     * Any request already launched keeps running and sets the page again when it ends.
     */
    fun onPageClosed() {
        page.value = ScheduledTransferPage.TransferList
    }

    /**
     * Both use-case calls run on the io dispatcher; the page is set after withContext returns,
     * back on the view model scope's dispatcher.
     */
    private fun submit(change: ScheduledTransferChange) {
        page.value = ScheduledTransferPage.Working
        viewModelScope.launch {
            val outcome = withContext(dispatchers.io) {
                when (change) {
                    is ScheduledTransferChange.Edit -> when (editScheduledTransferUseCase.run(change.transfer)) {
                        EditScheduledTransferResult.TASK_FINISHED -> Outcome.DONE
                        EditScheduledTransferResult.FAILED_TO_INITIATE -> Outcome.FAILED
                        EditScheduledTransferResult.NEEDS_HIGH_RISK_AUTH -> Outcome.NEEDS_HIGH_RISK_AUTH
                    }
                    is ScheduledTransferChange.Delete -> when (deleteScheduledTransferUseCase.run(change.transferId)) {
                        DeleteScheduledTransferResult.TASK_FINISHED -> Outcome.DONE
                        DeleteScheduledTransferResult.FAILED_TO_INITIATE -> Outcome.FAILED
                        DeleteScheduledTransferResult.NEEDS_HIGH_RISK_AUTH -> Outcome.NEEDS_HIGH_RISK_AUTH
                    }
                }
            }
            page.value = when (outcome) {
                Outcome.DONE -> ScheduledTransferPage.TransferList
                Outcome.FAILED -> ScheduledTransferPage.Failed(R.string.scheduled_transfer_failed)
                // The high-risk check is a second io call made only for NEEDS_HIGH_RISK_AUTH; the
                // new entry page starts with an empty username, an empty password and no error,
                // and carries the change for resending.
                Outcome.NEEDS_HIGH_RISK_AUTH -> when (withContext(dispatchers.io) { checkHighRiskAuthorizationResult() }) {
                    HighRiskCheckResult.MustVerifyUsernamePassword ->
                        ScheduledTransferPage.PasswordEntry(PasswordEntryViewState("", "", null), change)
                    // Already authorized: the server refused for another reason.
                    HighRiskCheckResult.NoChallenge, HighRiskCheckResult.GenericError ->
                        ScheduledTransferPage.Failed(R.string.scheduled_transfer_failed)
                }
            }
        }
    }

    /**
     * Folds the edit and delete result enums into one set of cases, so the page is chosen in one
     * place.
     */
    private enum class Outcome { DONE, FAILED, NEEDS_HIGH_RISK_AUTH }

    /**
     * Returns a new ScheduledTransferViewModel for any modelClass it is asked for.
     */
    class Factory(
        private val transferLocalDataSource: TransferLocalDataSource,
        private val editScheduledTransferUseCase: EditScheduledTransferUseCase,
        private val deleteScheduledTransferUseCase: DeleteScheduledTransferUseCase,
        private val highRiskAuthorizationService: HighRiskAuthorizationService,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        /**
         * The cast to T is unchecked, so asking for another class fails only where the result is
         * used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ScheduledTransferViewModel(
            transferLocalDataSource,
            editScheduledTransferUseCase,
            deleteScheduledTransferUseCase,
            highRiskAuthorizationService,
            dispatchers,
        ) as T
    }
}
