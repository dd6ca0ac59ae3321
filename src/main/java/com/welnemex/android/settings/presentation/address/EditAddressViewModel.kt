/*
 * Backs an address-editing screen: each field edit copies one new value into a single view state,
 * and submission reads that state to send the address either as a conversation message or through
 * a direct update call. The init block loads the current user and the primary institution into the
 * same state. The state's changeAddressMethod picks the submit path. Results leave through
 * one-shot events, the navigation event, or a dialog kept in the view state until it is dismissed.
 * While submitting is true, back and up navigation are reported as handled.
 */
package com.welnemex.android.settings.presentation.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.network.UpdateUserAddressResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditAddressViewModel(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val enqueueMessageUseCase: EnqueueMessageUseCase,
    private val updateUserAddressUseCase: UpdateUserAddressUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {
    /**
     * One-shot events for the screen: a high-risk auth prompt, a snackbar string resource id, and
     * a message for the pending-success screen. Each is fired only from the direct update result
     * handler.
     */
    val needsHighRiskAuth = SingleLiveEvent<Unit>()
    val showSuccessSnackbar = SingleLiveEvent<Int>()
    val navigateToPendingSuccess = SingleLiveEvent<StringProvider>()
    /**
     * Starts with nulls, false flags and empty strings. Init later fills in the user and the
     * institution, and each onUpdate method replaces one field.
     */
    val viewState = NonNullMutableLiveData(
        EditAddressViewState(false, null, null, null, false, null, "", "", "", "", "", "")
    )
    val navigation = NavigationLiveEvent()

    init {
        viewModelScope.launch {
            // The user is loaded on the io dispatcher and written back after withContext returns,
            // inside viewModelScope, so the LiveData update happens back in the launching
            // coroutine.
            val user = withContext(dispatchers.io){requireCurrentUserUseCase.run()}
            viewState.applyUpdate { copy(user = user) }
        }
        // Every institution emission is applied, so the state follows later changes to the primary
        // institution and not only the first value.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers){ institution ->
            viewState.applyUpdate { copy(institution = institution) }
        }
    }

    fun onUpdateStreetAddressLineOne(streetAddressLineOne: String) {
        viewState.applyUpdate { copy(streetAddressLineOne = streetAddressLineOne) }
    }

    fun onUpdateStreetAddressLineTwo(streetAddressLineTwo: String) {
        viewState.applyUpdate { copy(streetAddressLineTwo = streetAddressLineTwo) }
    }

    fun onUpdateCity(city: String) {
        viewState.applyUpdate { copy(city = city) }
    }

    fun onUpdateState(state: String) {
        viewState.applyUpdate { copy(state = state) }
    }

    fun onUpdateZip(zip: String) {
        viewState.applyUpdate { copy(zip = zip) }
    }

    fun onUpdateAddressNote(note: String) {
        viewState.applyUpdate { copy(note = note) }
    }

    fun onSubmitProfileAddress() {
        // Nothing happens when the state reports that submitting is not allowed. A
        // changeAddressMethod other than the two handled values, including null, also does
        // nothing.
        if (!viewState.value.submitEnabled()) return
        when(viewState.value.changeAddressMethod) {
            ChangeAddressMethod.CONVERSATIONS -> submitAddressByConversations()
            ChangeAddressMethod.DIRECT -> submitAddressDirectly()
            else -> Unit
        }
    }

    private fun submitAddressByConversations() {
        viewState.applyUpdate { copy(submitting = true) }
        val value = viewState.value
        // An empty second street line is left out of the message
        val addressLines = listOfNotNull(
            value.streetAddressLineOne,
            value.streetAddressLineTwo.takeIf { it.isNotEmpty() },
            "${value.city} ${value.state} ${value.zip}"
        ).joinToString("\n")
        // Example: line one "1 Main St", an empty line two, city "Springfield", state "IL", zip
        // "62701" and an empty note give "Change of address request:\n\n1 Main St\nSpringfield IL
        // 62701". Trim removes the trailing blank lines left by the empty note.
        val addressString =
            "Change of address request:\n\n$addressLines\n\n${viewState.value.note}".trim()
        // The message is enqueued only after a conversation id comes back, and the screen closes
        // only inside the enqueue callback.
        createNewConversationUseCase.execute { conversationId ->
            enqueueMessageUseCase.execute(
                EnqueueMessageUseCase.Params(conversationId, addressString)
            ) {
                navigation.navigateBack()
            }
        }
    }

    private fun submitAddressDirectly() {
        viewState.applyUpdate { copy(submitting = true) }
        val value = viewState.value
        // The second street line is passed as it is, even when empty, unlike on the conversations
        // path.
        val params = UpdateUserAddressUseCase.Params(
            Address(value.streetAddressLineOne, value.streetAddressLineTwo, value.city, value.state, value.zip),
            value.note,
            value.conversationsEnabled
        )
        updateUserAddressUseCase.execute(params) {
            // Submitting is cleared before branching, so every outcome unlocks the screen. The
            // conversations fallback sets it back to true straight away.
            viewState.applyUpdate { copy(submitting = false) }
            when {
                it == UpdateUserAddressResult.Success -> {
                    showSuccessSnackbar.value = R.string.your_address_was_updated_successfully
                    navigation.navigateBack()
                }
                // The same field values are reused to send the request as a message instead.
                it == UpdateUserAddressResult.SubmitViaConversationsInstead -> submitAddressByConversations()
                // Pending success opens a separate screen with a memo message and does not close
                // this one.
                it == UpdateUserAddressResult.PendingSuccess -> {
                    val message = stringProviderForResource(R.string.pending_address_change_memo_mode_message)
                    navigateToPendingSuccess.value = message
                }
                it == UpdateUserAddressResult.NeedsHighRiskAuth -> needsHighRiskAuth.call()
                it == UpdateUserAddressResult.MaintenanceModeFailure -> {
                    // The qualifier makes the call resolve to this view model's dialog builder
                    // inside the view-state receiver lambda.
                    viewState.applyUpdate { copy(dialog = this@EditAddressViewModel.maintenanceModeDialogState()) }
                }
                it == UpdateUserAddressResult.GenericFailure -> {
                    viewState.applyUpdate { copy(dialog = this@EditAddressViewModel.genericErrorDialogState()) }
                }
            }
        }
    }

    fun onDialogDismissed() {
        viewState.applyUpdate { copy(dialog = null) }
    }

    /**
     * Any button, whatever its kind, only clears the dialog from the state.
     */
    fun onDialogButtonClicked(button: DialogButton) {
        onDialogDismissed()
    }

    /**
     * The two dialog states differ only in their message. Both share the same title and a single
     * OK button.
     */
    private fun maintenanceModeDialogState() = ConfirmationDialogViewState(
        true,
        stringProviderForResource(R.string.oops),
        stringProviderForResource(R.string.maintenance_mode_error_message),
        stringProviderForResource(R.string.ok)
    )

    private fun genericErrorDialogState() = ConfirmationDialogViewState(
        true,
        stringProviderForResource(R.string.oops),
        stringProviderForResource(R.string.something_went_wrong_on_our_end_please_try_again),
        stringProviderForResource(R.string.ok)
    )

    // Navigation is consumed while a submission is in progress
    fun onNavigateUp(): Boolean {
        return viewState.value.submitting
    }

    /**
     * Same rule as onNavigateUp, applied to back presses.
     */
    fun onNavigateBack(): Boolean {
        return viewState.value.submitting
    }

    override fun onCleared() {
        super.onCleared()
        // Clears each use case whose execute is called in this class once the view model is
        // discarded.
        createNewConversationUseCase.clear()
        enqueueMessageUseCase.clear()
        updateUserAddressUseCase.clear()
    }
}
