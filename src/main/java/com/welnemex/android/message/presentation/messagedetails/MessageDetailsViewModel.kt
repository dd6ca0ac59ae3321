/*
 * Drives the detail screen for one message. Construction starts two jobs at once: observing the
 * stored message, and marking the message read on the io dispatcher. The observer feeds viewState,
 * or fires messageDoesNotExist when the observed state is null. Deleting goes through
 * dialogViewState. onDeleteClicked shows the confirmation, and onDialogClicked or
 * onDialogCancelled clear it. Only a positive click deletes the message and then navigates back.
 */
package com.welnemex.android.message.presentation.messagedetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.message.R
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveMessageDetailsUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One message: shown as it is stored, marked read when opened, and deleted after confirmation.
 */
class MessageDetailsViewModel(
    private val messageId: MessageId,
    observeMessageDetailsUseCase: ObserveMessageDetailsUseCase,
    private val markMessageAsReadUseCase: MarkMessageAsReadUseCase,
    private val deleteMessagesUseCase: DeleteMessagesUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as null, so observers must skip values until the first state arrives.
     */
    val viewState = MutableLiveData<MessageDetailsViewState?>(null)
    val messageDoesNotExist = SingleLiveEvent<Unit>()
    val dialogViewState = MutableLiveData<ConfirmationDialogViewState?>(null)
    val navigation: NavigationLiveEvent = NavigationLiveEvent()

    init {
        // A null state fires the one-shot event and leaves viewState holding its last value.
        observeMessageDetailsUseCase.observe(messageId).observeWithViewModel(this, dispatchers) { state ->
            if (state == null) messageDoesNotExist.call() else viewState.value = state
        }
        // Runs once for each view model instance. A configuration change does not mark the message
        // again, but each new opening of the screen does.
        viewModelScope.launch {
            withContext(dispatchers.io) { markMessageAsReadUseCase.run(messageId) }
        }
    }

    fun onDeleteClicked() {
        // Quantity 1 picks the singular form of both the plural title and the plural message.
        dialogViewState.value = ConfirmationDialogViewState(
            title = StringProvider.stringProviderForQuantityResource(R.plurals.delete_message_title, 1),
            message = StringProvider.stringProviderForQuantityResource(R.plurals.delete_message_dialog_message, 1),
            positiveButton = StringProvider.stringProviderForResource(R.string.delete),
            negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
        )
    }

    fun onDialogClicked(type: DialogButton) {
        // Cleared first, so the dialog closes whichever button was pressed.
        dialogViewState.value = null
        if (type == DialogButton.POSITIVE) {
            viewModelScope.launch {
                withContext(dispatchers.io) { deleteMessagesUseCase.run(listOf(messageId)) }
                // Runs only after the delete call has returned and execution is back in
                // viewModelScope, so the screen closes once the message is marked for deletion.
                navigation.navigateBack()
            }
        }
    }

    fun onDialogCancelled() {
        dialogViewState.value = null
    }
}
