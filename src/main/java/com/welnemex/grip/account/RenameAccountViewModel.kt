/*
 * Keeps the edited name in live data and saves it on request. onSaveClicked marks saving, runs the
 * rename use case on the io dispatcher and comes back to viewModelScope's dispatcher with the
 * result. Success navigates back. Either error case fills errorDialog and keeps the entered name,
 * so the user can edit and save again.
 */
package com.welnemex.grip.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RenameAccountError
import com.welnemex.android.account.usecase.RenameAccountUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Renames one account: the name the server accepts is stored and the screen leaves; a refused
 * name or a failure shows a dialog and keeps the entered name.
 */
class RenameAccountViewModel(
    private val accountId: AccountId,
    accountName: String,
    private val renameAccountUseCase: RenameAccountUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts as the account's current name. Each edit replaces it.
     */
    val name = NonNullMutableLiveData(accountName)
    val isSaving = NonNullMutableLiveData(false)
    /**
     * Null means no dialog. onDialogDismissed sets it back to null.
     */
    val errorDialog = MutableLiveData<ConfirmationDialogViewState?>(null)
    val navigation = NavigationLiveEvent()

    fun onNameChanged(newName: String) {
        name.value = newName
    }

    fun onSaveClicked() {
        // Set before the coroutine starts, so the button turns off right away.
        isSaving.value = true
        viewModelScope.launch {
            // Only surrounding spaces are dropped: "  Savings " is sent as "Savings". The name
            // held in live data keeps the spaces.
            val result = withContext(dispatchers.io) { renameAccountUseCase.run(accountId, name.value.trim()) }
            // Reset before the result is handled, so save is enabled again after both success and
            // error.
            isSaving.value = false
            // Right is success. Left carries a RenameAccountError.
            when (result) {
                is Either.Right -> navigation.navigateBack()
                is Either.Left -> errorDialog.value = ConfirmationDialogViewState(
                    message = StringProvider.stringProviderForResource(
                        when (result.value) {
                            // A refused name gets its own message. A general failure gets the
                            // generic retry-later message.
                            RenameAccountError.InvalidName -> R.string.account_rename_invalid_name
                            RenameAccountError.Failure -> R.string.oops_something_went_wrong_please_try_again_later
                        },
                    ),
                    positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                )
            }
        }
    }

    fun onDialogDismissed() {
        errorDialog.value = null
    }

    class Factory(
        private val renameAccountUseCase: RenameAccountUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * The ViewModelProvider.Factory is used only when no view model is stored yet. After a
         * rotation the existing one, with its edited name, is kept.
         */
        fun create(accountId: AccountId, accountName: String): ViewModelProvider.Factory =
            viewModelFactory { RenameAccountViewModel(accountId, accountName, renameAccountUseCase, dispatchers) }
    }
}
