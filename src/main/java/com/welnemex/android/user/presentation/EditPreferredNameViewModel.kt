/*
 * Backs the edit-preferred-name screen. On construction it loads the current user on the io
 * dispatcher and emits its preferred name once through preferredName, while viewState starts at
 * PendingInput. Saving a name and deleting it both set Saving, then run the update use case on io
 * and finish with Completed, which carries the result and the name sent (null for a deletion). A
 * deletion first passes through ConfirmDeletion, and onDialogCancelled returns from there to
 * PendingInput.
 */
package com.welnemex.android.user.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditPreferredNameViewModel(
    private val updatePreferredNameUseCase: UpdatePreferredNameUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    val preferredName = SingleLiveEvent<String>()
    val viewState = NonNullMutableLiveData<EditPreferredNameViewState>(EditPreferredNameViewState.PendingInput)

    init {
        readPreferredName()
    }

    /**
     * Saving is applied synchronously before the coroutine is launched, so observers see it before
     * any Completed state.
     */
    fun setPreferredName(newName: String?) {
        viewState.applyUpdate { EditPreferredNameViewState.Saving }
        updatePreferredName(newName)
    }

    private fun updatePreferredName(newName: String?) {
        viewModelScope.launch {
            // The use case runs off the main thread, and the state update after it resumes on
            // viewModelScope's dispatcher.
            val result = withContext(dispatchers.io) { updatePreferredNameUseCase.run(newName) }
            viewState.applyUpdate { EditPreferredNameViewState.Completed(result, newName) }
        }
    }

    private fun readPreferredName() {
        viewModelScope.launch {
            val currentUser = withContext(dispatchers.io) { requireCurrentUserUseCase.run() }
            preferredName.value = currentUser.preferredName
        }
    }

    fun showDeleteDialog() {
        viewState.applyUpdate { EditPreferredNameViewState.ConfirmDeletion }
    }

    fun confirmDeletion() {
        viewState.applyUpdate { EditPreferredNameViewState.Saving }
        updatePreferredName(null)
    }

    fun onDialogCancelled() {
        viewState.applyUpdate { EditPreferredNameViewState.PendingInput }
    }

    class Factory(
        private val updatePreferredNameUseCase: UpdatePreferredNameUseCase,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val dispatcherProvider: DispatcherProvider,
    ) : ViewModelProvider.Factory {
        /**
         * This factory returns an EditPreferredNameViewModel whatever modelClass is requested, so
         * the cast holds only when this class is asked for.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return EditPreferredNameViewModel(
                updatePreferredNameUseCase,
                requireCurrentUserUseCase,
                dispatcherProvider,
            )
                as T
        }
    }
}
