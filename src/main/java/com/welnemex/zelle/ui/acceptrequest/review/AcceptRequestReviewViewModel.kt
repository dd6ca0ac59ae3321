/*
 * Drives the review step. At creation it loads the request detail and then the available accounts
 * on the IO dispatcher, looks up the requestor's saved contact, and preselects the first account
 * for funding. Send accepts the request with that account and the current note. On success it
 * writes the request, contact and payment id into the shared flow state and navigates to the
 * confirmation step, which reads them from there. A load or send error shows the generic error
 * dialog, and closing that dialog only clears it.
 */
package com.welnemex.zelle.ui.acceptrequest.review

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.account.domain.GetAvailableAccountsUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.contact.domain.GetContactUseCase
import com.welnemex.zelle.core.contact.network.ZelleContactService
import com.welnemex.zelle.core.request.network.AcceptRequestResult
import com.welnemex.zelle.core.request.network.GetRequestDetailResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.core.token.data.AccountDataSource
import com.welnemex.zelle.core.token.data.GetAccountsResult
import com.welnemex.zelle.ui.acceptrequest.AcceptRequestFlowState
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/**
 * A request made of the user, to pay from one of his accounts: loads the request, its requestor as
 * a saved recipient when he is one, and the accounts; send pays it.
 */
internal class AcceptRequestReviewViewModel(
    private val flow: AcceptRequestFlowState,
    private val userIdStorage: UserIdStorage,
    private val requestsService: ZelleRequestsService,
    private val getAvailableAccountsUseCase: GetAvailableAccountsUseCase,
    private val getContactUseCase: GetContactUseCase,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<AcceptRequestReviewModelState, AcceptRequestReviewViewState>() {

    /**
     * Starts as loading with nothing known; the init block fills it once. Until request and
     * funding account are set, send returns without doing anything.
     */
    override val modelState = NonNullMutableLiveData(
        AcceptRequestReviewModelState(
            request = null,
            contact = null,
            fundingAccount = null,
            accounts = emptyList(),
            note = null,
            noteError = null,
            acceptRequestDialog = null,
            institutionRegDNotice = null,
            isRegDNoticeRequired = false,
            isSending = false,
            isLoading = true,
            accountSelection = null,
        )
    )

    init {
        viewModelScope.launch {
            // The two calls run one after the other: the accounts are fetched only after the
            // detail call returns, even if that call failed.
            val detail = withContext(dispatchers.io) { requestsService.getRequestDetail(userIdStorage.getUserId(), flow.requestId) }
            val accounts = withContext(dispatchers.io) { getAvailableAccountsUseCase.run() }
            // Either failure ends loading with the error dialog and leaves request null, so every
            // later send click returns early.
            if (detail !is GetRequestDetailResult.Success || accounts !is GetAccountsResult.Success) {
                updateModelState { it.copy(isLoading = false, acceptRequestDialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
                return@launch
            }
            val request = detail.requestDetail.request
            // With no requestor token there is no lookup, and a non-success lookup result also
            // leaves contact null.
            val contact = request.requestor.token
                ?.let { token -> withContext(dispatchers.io) { getContactUseCase.run(token) } }
                ?.let { (it as? GetContactUseCase.Result.Success)?.contact }
            // The first account becomes the funding account. With an empty account list it is
            // null, so send stays a no-op.
            updateModelState {
                it.copy(
                    request = request,
                    contact = contact,
                    accounts = accounts.accounts,
                    fundingAccount = accounts.accounts.firstOrNull(),
                    isLoading = false,
                )
            }
        }
    }

    /**
     * Whitespace-only notes are stored as null. For example, "  " becomes null, while " hi " is
     * kept unchanged.
     */
    fun onNoteChanged(note: String) = updateModelState { it.copy(note = note.ifBlank { null }) }

    fun onSendClick() {
        val state = modelState.value
        val request = state.request ?: return
        val account = state.fundingAccount ?: return
        // Returns early while a payment is already being sent, or when the state does not allow
        // sending.
        if (state.isSending || !state.sendEnabled) return
        updateModelState { it.copy(isSending = true) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) {
                // The note comes from the state read at click time, so text typed while the call
                // runs is not sent.
                requestsService.acceptRequest(userIdStorage.getUserId(), request.id, account.id, state.note)
            }
            // Cleared before the outcome is handled, so the sending animation stops in all three
            // cases.
            updateModelState { it.copy(isSending = false) }
            // HandledError leaves the screen as it is, with no dialog.
            when (result) {
                is AcceptRequestResult.Success -> {
                    // Written before navigating, because the confirmation view model reads these
                    // fields only once, when it is built.
                    flow.request = request
                    flow.contact = state.contact
                    flow.confirmationId = result.payment.id
                    navigation.navigate(
                        ZelleDestinations.MainFlow.AcceptRequestFlow.Review.toConfirmation,
                        ZelleDestinations.MainFlow.AcceptRequestFlow.Confirmation.Args,
                    )
                }
                is AcceptRequestResult.Error -> updateModelState { it.copy(acceptRequestDialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
                is AcceptRequestResult.HandledError -> Unit
            }
        }
    }

    /**
     * Closing only hides the dialog; it neither retries the load nor the send.
     */
    fun onDialogClosed() = updateModelState { it.copy(acceptRequestDialog = null) }
}

/** Added to the accept-request flow's dependencies. */
fun acceptRequestReviewModule() = Kodein.Module(allowSilentOverride = false) {
    // The use cases are built from bound services each time the factory runs. The flow state is
    // the flow's singleton, shared with the confirmation step.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            AcceptRequestReviewViewModel(
                instance<AcceptRequestFlowState>(),
                instance<UserIdStorage>(),
                instance<ZelleRequestsService>(),
                GetAvailableAccountsUseCase(instance<UserIdStorage>(), instance<AccountDataSource>()),
                GetContactUseCase(instance<UserIdStorage>(), instance<ZelleContactService>()),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
