/*
 * Loads the user's accounts when created, picks the funding account, then sends the payment
 * through ZellePaymentsService. All state lives in one SendMoneyReviewAndSendModelState that
 * updateModelState replaces. The contact and amount are copied from the flow at construction, so
 * earlier steps must have set them. The account load and the send run on the io dispatcher, and
 * their results are applied in viewModelScope. A successful send stores the payment in the flow
 * for the confirmation step before navigating there; an Error result raises the generic error
 * dialog.
 */
package com.welnemex.zelle.ui.sendmoney.reviewandsend

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow.SendMoneyFlow
import com.welnemex.zelle.core.account.domain.GetAvailableAccountsUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.payment.network.SendPaymentResult
import com.welnemex.zelle.core.payment.network.ZellePaymentsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import com.welnemex.zelle.ui.sendmoney.SendMoneyFlowState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * The payment as it will go out, with an optional note: paid from the flow's account when one is
 * preset and the user holds it, else from his first account; send pays the flow's recipient.
 */
internal class SendMoneyReviewAndSendViewModel(
    private val flow: SendMoneyFlowState,
    private val userIdStorage: UserIdStorage,
    private val paymentsService: ZellePaymentsService,
    private val getAvailableAccountsUseCase: GetAvailableAccountsUseCase,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<SendMoneyReviewAndSendModelState, SendMoneyReviewAndSendViewState>() {

    /**
     * Starts loading with no account, so sending stays disabled until the account load finishes.
     */
    override val modelState = NonNullMutableLiveData(
        SendMoneyReviewAndSendModelState(
            contact = flow.contact,
            amount = flow.amount,
            fundingAccount = null,
            note = null,
            isSending = false,
            reviewDialog = null,
            isLoading = true,
        )
    )

    init {
        viewModelScope.launch {
            when (val result = withContext(dispatchers.io) { getAvailableAccountsUseCase.run() }) {
                is GetAccountsResult.Success -> updateModelState { state ->
                    val account = result.accounts.firstOrNull { it.id == flow.accountId } ?: result.accounts.firstOrNull()
                    // The account chosen above is the flow's preset account when the user holds
                    // it, else the first one; with no accounts it stays null and sending stays
                    // disabled.
                    state.copy(fundingAccount = account, isLoading = false)
                }
                is GetAccountsResult.Error -> updateModelState { it.copy(isLoading = false, reviewDialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
            }
        }
    }

    /**
     * Blank notes such as "  " are stored as null, so no note made only of whitespace goes to the
     * service.
     */
    fun onNoteChanged(note: String) = updateModelState { it.copy(note = note.ifBlank { null }) }

    fun onSendClick() {
        val state = modelState.value
        // The isSending check stops a fast second tap from sending twice, even if the button has
        // not been redrawn yet.
        if (state.isSending || !state.sendEnabled) return
        val contact = state.contact ?: return
        val amount = state.amount ?: return
        val account = state.fundingAccount ?: return
        // Set before launching, so the sending dialog shows and further taps are ignored until the
        // result arrives.
        updateModelState { it.copy(isSending = true) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) {
                // Uses the state read at the tap, so a note edited while sending is not sent.
                paymentsService.sendPayment(userIdStorage.getUserId(), contact.token, amount, account.id, state.note)
            }
            // Cleared for every result, including HandledError, which changes nothing else here.
            updateModelState { it.copy(isSending = false) }
            when (result) {
                is SendPaymentResult.Success -> {
                    flow.sentPayment = result.payment
                    navigation.navigate(SendMoneyFlow.ReviewAndSend.toConfirmation, SendMoneyFlow.Confirmation.Args)
                }
                is SendPaymentResult.Error -> updateModelState { it.copy(reviewDialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
                is SendPaymentResult.HandledError -> Unit
            }
        }
    }

    fun onDialogClosed() = updateModelState { it.copy(reviewDialog = null) }
}

/** Added to the send-money flow's dependencies. */
fun sendMoneyReviewAndSendModule() = Kodein.Module(allowSilentOverride = false) {
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            SendMoneyReviewAndSendViewModel(
                instance<SendMoneyFlowState>(),
                instance<UserIdStorage>(),
                instance<ZellePaymentsService>(),
                GetAvailableAccountsUseCase(instance<UserIdStorage>(), instance<AccountDataSource>()),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
