/*
 * Keeps one recipient's model state: the contact, any open dialog, and whether a deletion is
 * running. Send and request navigate to those flows, passing the contact converted for navigation.
 * Deleting takes two steps. onDeleteClicked opens a confirmation dialog, and only a positive
 * answer to that dialog, through onDialogClicked, starts delete. delete calls the use case on the
 * IO dispatcher, then either posts a toast and navigates back, or opens a generic error dialog.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.toNavigation
import com.welnemex.zelle.core.contact.domain.DeleteContactUseCase
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.contact.network.DeleteContactResult
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A saved recipient: send to or request from them, or delete them after a confirmation.
 */
internal class ViewRecipientViewModel(
    contact: Contact,
    private val deleteContactUseCase: DeleteContactUseCase,
    private val dispatchers: DispatcherProvider,
    val navigation: NavigationLiveEvent,
) : BaseViewModel<ViewRecipientModelState, ViewRecipientViewState>() {

    override val modelState = NonNullMutableLiveData(ViewRecipientModelState(contact, dialog = null, isDeleting = false))

    /**
     * Holds the toast text. It is set only after a successful delete, just before navigating back.
     */
    private val _toastMessage = MutableLiveData<StringProvider?>()
    val toastMessage: LiveData<StringProvider?> = _toastMessage

    fun onSendClicked() {
        navigation.navigate(
            ZelleDestinations.MainFlow.ManageRecipientFlow.ViewRecipient.toSendMoney,
            ZelleDestinations.MainFlow.SendMoneyFlow.Args(contact = modelState.value.contact.toNavigation()),
        )
    }

    fun onRequestClicked() {
        navigation.navigate(
            ZelleDestinations.MainFlow.ManageRecipientFlow.ViewRecipient.toRequestMoney,
            ZelleDestinations.MainFlow.RequestMoneyFlow.Args(contact = modelState.value.contact.toNavigation()),
        )
    }

    fun onDeleteClicked() {
        updateModelState { it.copy(dialog = Dialog(Dialog.Type.DELETE_CONFIRMATION)) }
    }

    fun onDialogClicked(type: DialogButton) {
        // A click that arrives with no dialog open is ignored.
        val dialog = modelState.value.dialog ?: return
        // The dialog is closed before the button is checked, so it closes whatever was pressed.
        // For example, POSITIVE on GENERIC_ERROR only closes it, while POSITIVE on
        // DELETE_CONFIRMATION also starts the delete.
        updateModelState { it.copy(dialog = null) }
        if (dialog.type == Dialog.Type.DELETE_CONFIRMATION && type == DialogButton.POSITIVE) delete()
    }

    fun onDialogCancelled() {
        updateModelState { it.copy(dialog = null) }
    }

    private fun delete() {
        // isDeleting is set before the coroutine starts, so the state shows the deletion at once.
        updateModelState { it.copy(isDeleting = true) }
        viewModelScope.launch {
            // The token is read from the current model state. No update in this class replaces the
            // contact, so it is always the recipient the screen opened with.
            val result = withContext(dispatchers.io) { deleteContactUseCase.run(modelState.value.contact.token) }
            // Cleared for all results; HandledError needs nothing further here.
            updateModelState { it.copy(isDeleting = false) }
            when (result) {
                is DeleteContactResult.Success -> {
                    // The toast text is set before navigateBack, so it is already posted when the
                    // screen leaves.
                    _toastMessage.value = stringProviderForResource(R.string.zelle_recipient_deleted)
                    navigation.navigateBack()
                }
                is DeleteContactResult.Error -> updateModelState { it.copy(dialog = Dialog(Dialog.Type.GENERIC_ERROR)) }
                is DeleteContactResult.HandledError -> Unit
            }
        }
    }
}
