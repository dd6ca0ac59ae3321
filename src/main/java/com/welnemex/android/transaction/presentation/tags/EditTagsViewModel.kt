/*
 * Backs the tag editor of one transaction. The user's tags and the transaction's own are loaded on
 * the io dispatcher and merged into one view state, which toggles and added tags also update. A
 * save marks the state as saving and sends the whole selection as one edit; its result either
 * shows the error or fires the saved event that closes the dialog. The edit use case is cleared
 * when the model is cleared.
 */
package com.welnemex.android.transaction.presentation.tags

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetTransactionTagsDataUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Every tag the user has, those on this transaction, and whether a save runs or was refused. */
data class EditTagsViewState(
    val allTags: List<String>,
    val selectedTags: List<String>,
    val isSaving: Boolean,
    val failed: Boolean,
)

class EditTagsViewModel(
    getTransactionTagsDataUseCase: GetTransactionTagsDataUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val transactionId: TransactionId,
    dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts with no tags, so the list stays empty until the load returns.
     */
    val viewState = NonNullMutableLiveData(EditTagsViewState(emptyList(), emptyList(), isSaving = false, failed = false))

    /** Called once the tags are saved, so the dialog can close. */
    val saved = SingleLiveEvent<Unit>()

    init {
        // The load starts once, when the model is created, and is cancelled with viewModelScope.
        viewModelScope.launch {
            val data = withContext(dispatchers.io) { getTransactionTagsDataUseCase.run(transactionId) }
            // Tags added while the load ran stay with the loaded ones.
            viewState.update {
                // Loaded tags come first, then those added during the load, and distinct drops
                // repeats: loaded [a, b] merged with an early [b, c] gives [a, b, c].
                it.copy(allTags = (data.allTags + it.allTags).distinct(), selectedTags = (data.selectedTags + it.selectedTags).distinct())
            }
        }
    }

    fun onTagClicked(tag: String) = viewState.update {
        // Adds the tag if it is missing and removes it if it is present; the list's order follows
        // the clicks.
        it.copy(selectedTags = if (tag in it.selectedTags) it.selectedTags - tag else it.selectedTags + tag)
    }

    /** A new tag is put on the transaction at once; a blank name or one it already has is ignored. */
    fun onTagAdded(name: String) {
        val tag = name.trim()
        // Trimming makes " food " and "food" the same tag. Only selectedTags is checked, so a
        // known but unselected tag is selected here rather than ignored.
        if (tag.isEmpty() || tag in viewState.value.selectedTags) return
        viewState.update {
            // A tag already in allTags is not appended a second time.
            it.copy(allTags = if (tag in it.allTags) it.allTags else it.allTags + tag, selectedTags = it.selectedTags + tag)
        }
    }

    fun onSave() {
        // failed is reset too, so a retry hides the previous error while it runs.
        viewState.update { it.copy(isSaving = true, failed = false) }
        // The selection is read right after the update, as it stands at the click; later toggles
        // are not part of this edit.
        val edit = EditTransactionUseCase.EditType.EditTags(viewState.value.selectedTags)
        editTransactionUseCase.execute(transactionId to edit) { result ->
            viewState.update { it.copy(isSaving = false, failed = result == EditTransactionUseCase.Result.FAILURE) }
            if (result == EditTransactionUseCase.Result.SUCCESS) saved.call()
        }
    }

    override fun onCleared() {
        // The factory hands every model it creates the same use case instance, so this clears that
        // shared object.
        editTransactionUseCase.clear()
    }
}

class EditTagsViewModelFactory(
    private val getTransactionTagsDataUseCase: GetTransactionTagsDataUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Takes the transaction id per call, so one factory serves any transaction.
     */
    fun create(transactionId: TransactionId): ViewModelProvider.Factory = viewModelFactory {
        EditTagsViewModel(getTransactionTagsDataUseCase, editTransactionUseCase, transactionId, dispatchers)
    }
}
