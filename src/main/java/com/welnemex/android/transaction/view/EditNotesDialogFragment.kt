/*
 * Edits a transaction's notes in a single text field and saves its text through
 * EditNotesViewModel. The field is filled once from the view state, and Save is enabled only after
 * the notes have loaded and while no save runs. An error line follows the failed flag, and the
 * saved event closes the dialog.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.EditNotesViewModel
import com.welnemex.android.transaction.presentation.EditNotesViewModelFactory

/** Edits a transaction's notes; it closes once the server has kept them. */
class EditNotesDialogFragment(factory: EditNotesViewModelFactory) : BaseDialogFragment() {
    private val args: TransactionDestinations.TransactionDetails.Args by parcelableArgs()

    /**
     * viewModels builds the model on first access from the factory's output for this id, and keeps
     * it across configuration changes.
     */
    private val viewModel: EditNotesViewModel by viewModels { factory.create(TransactionId(args.transactionId)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_edit_notes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val notes = view.findViewById<EditText>(R.id.notes)
        val save = view.findViewById<View>(R.id.save)
        // The field is read at click time, so the save sends whatever is typed then.
        save.setOnSingleClickListener { viewModel.onSave(notes.text.toString()) }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            // The stored notes fill the field once; what the user types afterwards stays.
            if (state.notes != null && notes.tag == null) {
                notes.tag = state.notes
                notes.setText(state.notes)
            }
            // Save stays off while the notes are null, so the field cannot be saved before it has
            // been filled.
            save.isEnabled = state.notes != null && !state.isSaving
            view.findViewById<View>(R.id.save_error).isVisible = state.failed
        }
        // Bound to the view's lifecycle, so the dismiss happens only while the view exists.
        viewModel.saved.observe(viewLifecycleOwner) { dismiss() }
    }
}
