/*
 * Draws the tag editor from EditTagsViewModel's state. Each state rebuilds the whole checkbox
 * list, box clicks and the add button only call the model, and Save sends the current selection.
 * The saved event closes the dialog, and a failed save shows the error line.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModel
import com.welnemex.android.transaction.presentation.tags.EditTagsViewModelFactory

/** Puts the user's tags on a transaction or takes them off, or adds a new one; saved in one go. */
class EditTagsDialogFragment(factory: EditTagsViewModelFactory) : BaseDialogFragment() {
    private val args: TransactionDestinations.TransactionDetails.Args by parcelableArgs()

    private val viewModel: EditTagsViewModel by viewModels { factory.create(TransactionId(args.transactionId)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_edit_tags, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tagList = view.findViewById<ViewGroup>(R.id.tag_list)
        val newTag = view.findViewById<EditText>(R.id.new_tag)
        val save = view.findViewById<View>(R.id.save)
        view.findViewById<View>(R.id.add_tag).setOnSingleClickListener {
            // The raw text goes to the model, which trims it and ignores a blank name or a tag
            // already selected.
            viewModel.onTagAdded(newTag.text.toString())
            // The field is cleared even when the model ignored the text.
            newTag.text.clear()
        }
        save.setOnSingleClickListener { viewModel.onSave() }
        // Every state replaces all the boxes, so any check a box toggled on its own is redrawn
        // from selectedTags.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            tagList.removeAllViews()
            state.allTags.forEach { tag ->
                tagList.addView(
                    CheckBox(requireContext()).apply {
                        text = tag
                        // Checked by membership in selectedTags, so a tag that is selected but not
                        // in allTags gets no box.
                        isChecked = tag in state.selectedTags
                        setOnSingleClickListener { viewModel.onTagClicked(tag) }
                    },
                )
            }
            // Save is off while a save runs, so it cannot start a second one.
            save.isEnabled = !state.isSaving
            view.findViewById<View>(R.id.save_error).isVisible = state.failed
        }
        // Bound to the view's lifecycle, so the dismiss happens only while the view exists.
        viewModel.saved.observe(viewLifecycleOwner) { dismiss() }
    }
}
