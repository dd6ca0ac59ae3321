/*
 * Loads a transaction's notes into view state, saves edits through EditTransactionUseCase and
 * tells the dialog to close once a save succeeds. The read starts in init, so notes stay null
 * until its callback runs. onSave sets isSaving and clears failed before the edit runs. Its
 * callback then clears isSaving and sets failed only on FAILURE. The factory binds one transaction
 * id into each model.
 */
package com.welnemex.android.transaction.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.GetTransactionNotesUseCase

/** [notes] is null until the stored notes are read; [failed] is set when the server refused a save. */
data class EditNotesViewState(val notes: String?, val isSaving: Boolean, val failed: Boolean)

class EditNotesViewModel(
    getTransactionNotesUseCase: GetTransactionNotesUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
    private val transactionId: TransactionId,
) : ViewModel() {
    val viewState = NonNullMutableLiveData(EditNotesViewState(notes = null, isSaving = false, failed = false))

    /** Called once the notes are saved, so the dialog can close. */
    val saved = SingleLiveEvent<Unit>()

    init {
        getTransactionNotesUseCase.execute(transactionId) { notes -> viewState.update { it.copy(notes = notes) } }
    }

    fun onSave(notes: String) {
        viewState.update { it.copy(isSaving = true, failed = false) }
        editTransactionUseCase.execute(transactionId to EditTransactionUseCase.EditType.EditNote(notes)) { result ->
            viewState.update { it.copy(isSaving = false, failed = result == EditTransactionUseCase.Result.FAILURE) }
            // saved fires only on SUCCESS, so after a failed save the dialog stays open with
            // failed set.
            if (result == EditTransactionUseCase.Result.SUCCESS) saved.call()
        }
    }

    /**
     * Clears the edit use case when the model is cleared.
     */
    override fun onCleared() {
        editTransactionUseCase.clear()
    }
}

class EditNotesViewModelFactory(
    private val getTransactionNotesUseCase: GetTransactionNotesUseCase,
    private val editTransactionUseCase: EditTransactionUseCase,
) {
    fun create(transactionId: TransactionId): ViewModelProvider.Factory =
        viewModelFactory { EditNotesViewModel(getTransactionNotesUseCase, editTransactionUseCase, transactionId) }
}
