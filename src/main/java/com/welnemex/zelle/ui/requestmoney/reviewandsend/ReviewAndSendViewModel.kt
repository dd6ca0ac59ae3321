/*
 * Holds the review screen's state, seeded from the shared flow's contact and amount. It records
 * the note and sends the request on the IO dispatcher. isSending is set before the send starts and
 * cleared when the result arrives. Only a successful send stores the request on the flow and moves
 * on to confirmation. Error opens the generic error dialog, and onDialogClosed clears it.
 */
package com.welnemex.zelle.ui.requestmoney.reviewandsend

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.request.network.RequestMoneyResult
import com.welnemex.zelle.core.request.network.ZelleRequestsService
import com.welnemex.zelle.ui.common.extensions.STEP_QUALIFIER
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import com.welnemex.zelle.ui.requestmoney.RequestMoneyFlowState
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider

/** The request as it will go out, with an optional note; send asks the recipient for the amount. */
internal class ReviewAndSendViewModel(
    private val flow: RequestMoneyFlowState,
    private val userIdStorage: UserIdStorage,
    private val requestsService: ZelleRequestsService,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<ReviewAndSendModelState, ReviewAndSendViewState>() {

    /**
     * Contact and amount are copied from the flow once, at creation; the token, note, error and
     * dialog all start as null.
     */
    override val modelState = NonNullMutableLiveData(
        ReviewAndSendModelState(
            isSending = false,
            selectedContact = flow.contact,
            requestorToken = null,
            amount = flow.amount,
            note = null,
            noteError = null,
            sendRequestDialog = null,
        )
    )

    /**
     * A blank note such as "  " is stored as null, so no note is sent.
     */
    fun onNoteChanged(note: String) = updateModelState { it.copy(note = note.ifBlank { null }) }

    fun onSendClick() {
        // The state is read once; the request uses the note as it was at the moment of the click.
        val state = modelState.value
        // With no contact or no amount, the click is ignored without any message.
        val contact = state.selectedContact ?: return
        val amount = state.amount ?: return
        // Blocks a second send while one is running, and any send while the state's sendEnabled is
        // false.
        if (state.isSending || !state.sendEnabled) return
        // isSending is set before the launch, so a second tap made before the coroutine runs is
        // already rejected.
        updateModelState { it.copy(isSending = true) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) {
                // Sends the contact's token, the amount and the note for the stored user id.
                requestsService.requestMoney(userIdStorage.getUserId(), contact.token, amount, state.note)
            }
            // isSending is cleared before any branch runs, so every result, HandledError included,
            // ends the sending state.
            updateModelState { it.copy(isSending = false) }
            // HandledError changes nothing further: no dialog and no navigation.
            when (result) {
                is RequestMoneyResult.Success -> {
                    // The request is stored before navigating, because the confirmation view model
                    // reads flow.sentRequest when it is created.
                    flow.sentRequest = result.request
                    navigation.navigate(
                        ZelleDestinations.MainFlow.RequestMoneyFlow.ReviewAndSend.toConfirmation,
                        ZelleDestinations.MainFlow.RequestMoneyFlow.Confirmation.Args,
                    )
                }
                is RequestMoneyResult.Error -> updateModelState { it.copy(sendRequestDialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
                is RequestMoneyResult.HandledError -> Unit
            }
        }
    }

    /**
     * Called for any button or cancel on the dialog; it removes the dialog from the state.
     */
    fun onDialogClosed() = updateModelState { it.copy(sendRequestDialog = null) }
}

/** Added to the request-money flow's dependencies. */
fun reviewAndSendModule() = Kodein.Module(allowSilentOverride = false) {
    // Bound under STEP_QUALIFIER, and each lookup builds a new factory from the flow's bindings.
    bind<ViewModelProvider.Factory>(STEP_QUALIFIER) with provider {
        viewModelFactory {
            ReviewAndSendViewModel(
                instance<RequestMoneyFlowState>(),
                instance<UserIdStorage>(),
                instance<ZelleRequestsService>(),
                instance<DispatcherProvider>(),
                instance<NavigationLiveEvent>(),
            )
        }
    }
}
