/*
 * Holds all form state in one model state LiveData, which every handler changes through update and
 * the fragment observes as the view state. Each routing number edit resets its checks. Once the
 * text reaches nine characters, a lookup runs on the io dispatcher, and any earlier lookup is
 * cancelled first. Submit sends the fields to the creation use case while a progress marker is
 * set. The result becomes either a success event or an error dialog. An error dialog's positive
 * action may also close the whole process.
 */
package com.welnemex.android.externaltransferaccount.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ThemedText
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase.Params
import com.welnemex.android.externaltransferaccount.pending.usecase.CreateExternalTransferAccountUseCase.Result
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The add-external-account form: a nine-digit routing number is looked up as it is typed, and the
 * account is sent once the name, routing number and account number are valid.
 */
class CreateExternalTransferAccountViewModel(
    private val routingNumberValidationUseCase: RoutingNumberValidationUseCase,
    private val createExternalTransferAccountUseCase: CreateExternalTransferAccountUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * The form starts empty with CHECKING selected, no dialogs and the routing number marked as
     * not yet valid.
     */
    private val modelState = NonNullMutableLiveData(
        CreateExternalTransferAccountModelState(
            routingNumber = null,
            routingNumberTextColor = R.attr.body_text_primary_color,
            accountNumber = null,
            name = null,
            selectedAccountType = Type.CHECKING,
            routingNumberUnknown = false,
            errorDialog = null,
            routingNumberInfo = null,
            isValidRoutingNumber = false,
            shouldShowCheckImageDialog = false,
            progressDialog = null,
        ),
    )
    /**
     * This is the same LiveData object, exposed read-only so only this class changes the state.
     */
    val viewState: LiveData<out CreateExternalTransferAccountViewState> = modelState

    /** The pending account just added; the screen moves on to the creation success screen. */
    val accountCreated = SingleLiveEvent<PendingExternalTransferAccountId>()

    /** The account can't be added at all; the adding process closes. */
    val closeProcess = SingleLiveEvent<Unit>()

    /**
     * The running routing number lookup, kept so the next edit can cancel it.
     */
    private var lookup: Job? = null

    fun onRoutingNumberChanged(routingNumber: String) {
        // Every edit clears the validity, the unknown flag, the info text and the colour. A number
        // that was valid stops counting as valid as soon as it changes.
        modelState.update {
            it.copy(
                routingNumber = routingNumber,
                isValidRoutingNumber = false,
                routingNumberUnknown = false,
                routingNumberInfo = null,
                routingNumberTextColor = R.attr.body_text_primary_color,
            )
        }
        // Cancelling means a slow answer for an earlier number cannot overwrite the state for the
        // current one. withContext does not resume a cancelled coroutine, so its update never
        // runs.
        lookup?.cancel()
        // A lookup starts only at exactly nine characters. For example, the eighth keystroke does
        // nothing, the ninth starts a lookup, and deleting back to eight cancels it.
        if (routingNumber.length != ROUTING_NUMBER_LENGTH) return
        lookup = viewModelScope.launch {
            val result = withContext(dispatchers.io) { routingNumberValidationUseCase.run(routingNumber) }
            modelState.update {
                when (result) {
                    is RoutingNumberValidationUseCase.Result.Valid -> it.copy(
                        isValidRoutingNumber = true,
                        routingNumberInfo = ThemedText(result.institutionName, R.attr.body_text_secondary_color),
                    )
                    // An unknown number is highlighted and explained, but it stays not valid.
                    RoutingNumberValidationUseCase.Result.Invalid -> it.copy(
                        routingNumberUnknown = true,
                        routingNumberTextColor = R.attr.body_text_theme_color,
                        routingNumberInfo = ThemedText(R.string.external_transfer_account_unknown_routing_number, R.attr.body_text_theme_color),
                    )
                    // On a lookup failure the state is left unchanged, so the number stays not
                    // valid and shows no info.
                    RoutingNumberValidationUseCase.Result.Failure -> it
                }
            }
        }
    }

    fun onAccountNumberChanged(accountNumber: String) = modelState.update { it.copy(accountNumber = accountNumber) }

    fun onNameChanged(name: String) = modelState.update { it.copy(name = name) }

    fun onAccountTypeSelected(type: Type) = modelState.update { it.copy(selectedAccountType = type) }

    /**
     * This pairs with onCheckImageDialogDismissed, which the fragment calls when the help alert
     * closes.
     */
    fun onRoutingNumberHelpClicked() = modelState.update { it.copy(shouldShowCheckImageDialog = true) }

    fun onCheckImageDialogDismissed() = modelState.update { it.copy(shouldShowCheckImageDialog = false) }

    /**
     * Nothing is sent unless the current state passes isValidToSubmit.
     */
    fun onSubmit() {
        val state = modelState.value
        if (!state.isValidToSubmit) return
        // Null fields become empty strings here.
        val params = Params(
            routingNumber = state.routingNumber.orEmpty(),
            accountNumber = state.accountNumber.orEmpty(),
            name = state.name.orEmpty(),
            externalTransferAccountType = when (state.selectedAccountType) {
                Type.CHECKING -> Params.ExternalTransferAccountType.CHECKING
                Type.SAVINGS -> Params.ExternalTransferAccountType.SAVINGS
            },
        )
        // Setting the progress marker makes the fragment show progress and disable submit until
        // the result arrives.
        modelState.update { it.copy(progressDialog = R.string.external_transfer_account_adding) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { createExternalTransferAccountUseCase.run(params) }
            // The progress marker is cleared and the error dialog set in one update. Success maps
            // to no dialog, and only then does accountCreated fire.
            modelState.update { it.copy(progressDialog = null, errorDialog = result.toErrorDialog()) }
            if (result is Result.Success) accountCreated.value = result.pendingAccount.id
        }
    }

    fun onErrorDialogPositiveClicked() {
        // The action is read before the state is cleared, because clearing erases it.
        val action = modelState.value.errorDialog?.first
        modelState.update { it.copy(errorDialog = null) }
        if (action == DialogPositiveActionType.CLOSE_PROCESS) closeProcess.value = Unit
    }

    fun onErrorDialogDismissed() = modelState.update { it.copy(errorDialog = null) }

    /**
     * DuplicateAccount and AccountBlocked close the adding process when OK is pressed. Every other
     * failure only closes the alert. For example, DuplicateAccount gives (CLOSE_PROCESS, the
     * duplicate message with an OK button), and pressing OK then fires closeProcess.
     */
    private fun Result.toErrorDialog(): Pair<DialogPositiveActionType, ConfirmationDialogViewState>? {
        val (action, message) = when (this) {
            is Result.Success -> return null
            Result.DuplicateAccount -> DialogPositiveActionType.CLOSE_PROCESS to R.string.external_transfer_account_duplicate
            Result.AccountBlocked -> DialogPositiveActionType.CLOSE_PROCESS to R.string.external_transfer_account_blocked
            Result.NeedsHighRiskAuth -> DialogPositiveActionType.DISMISS to R.string.external_transfer_account_needs_authorization
            Result.InvalidRoutingNumber -> DialogPositiveActionType.DISMISS to R.string.external_transfer_account_unknown_routing_number
            Result.MicroDepositsFailed -> DialogPositiveActionType.DISMISS to R.string.external_transfer_account_micro_deposits_failed
            Result.GenericFailure -> DialogPositiveActionType.DISMISS to R.string.external_transfer_account_generic_error
        }
        return action to ConfirmationDialogViewState(
            message = StringProvider.stringProviderForResource(message),
            positiveButton = StringProvider.stringProviderForResource(R.string.external_transfer_account_ok),
        )
    }

    /**
     * Builds this view model from its three injected dependencies.
     */
    class Factory(
        private val routingNumberValidationUseCase: RoutingNumberValidationUseCase,
        private val createExternalTransferAccountUseCase: CreateExternalTransferAccountUseCase,
        private val dispatchers: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        /**
         * The requested modelClass is ignored, so this view model is returned whatever class is
         * asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            CreateExternalTransferAccountViewModel(routingNumberValidationUseCase, createExternalTransferAccountUseCase, dispatchers) as T
    }

    private companion object {
        /**
         * This counts characters, not digits. Nothing here checks that the text is numeric.
         */
        const val ROUTING_NUMBER_LENGTH = 9
    }
}
