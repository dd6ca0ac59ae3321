/*
 * Binds the preferred-name screen to EditPreferredNameViewModel. Clicks go to the view model, and
 * every emitted view state redraws the progress bar, the buttons and the error text. A
 * ConfirmDeletion state opens a confirmation dialog, and its answer goes back to the view model. A
 * Completed state either pops the screen or shows the error for its result. The fragment keeps
 * only the dialog it shows and dismisses it when the view is destroyed.
 */
package com.welnemex.android.user.view

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.user.presentation.EditPreferredNameViewModel
import com.welnemex.android.user.presentation.EditPreferredNameViewState
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase
import com.welnemex.grip.R

/**
 * Edits or deletes the name the app greets the user with.
 */
class EditPreferredNameFragment(
    private val viewModelFactory: EditPreferredNameViewModel.Factory,
) : Fragment(R.layout.fragment_edit_preferred_name) {

    /**
     * The view model is created lazily on first access from the factory passed in through the
     * constructor. That constructor argument means the fragment has to be built by a
     * FragmentFactory, such as UserFragmentFactory, and not by the default no-argument path.
     */
    private val viewModel: EditPreferredNameViewModel by viewModels { viewModelFactory }
    /**
     * The delete dialog that is showing, if any. It is kept so that the dialog is not stacked
     * twice and can be dismissed together with the view.
     */
    private var dialog: AlertDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val input = ViewCompat.requireViewById<EditText>(view, R.id.preferred_name_input)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.preferred_name_error)
        val save = ViewCompat.requireViewById<Button>(view, R.id.preferred_name_save)
        val delete = ViewCompat.requireViewById<Button>(view, R.id.preferred_name_delete)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.preferred_name_progress)

        // Blank or whitespace-only input becomes null; for example, " a b " is sent as "a b" and "
        // " is sent as null.
        save.setOnClickListener { viewModel.setPreferredName(input.text.toString().trim().ifEmpty { null }) }
        delete.setOnClickListener { viewModel.showDeleteDialog() }
        // Fills the field only for non-null names, and it overwrites whatever the user has typed
        // each time a new value arrives.
        viewModel.preferredName.observeNonNull(viewLifecycleOwner) { input.setText(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val saving = state == EditPreferredNameViewState.Saving
            progress.isVisible = saving
            save.isEnabled = !saving
            delete.isEnabled = !saving
            // The error is hidden on every state, so it stays visible only while its Completed
            // state is the current one.
            error.isVisible = false
            when (state) {
                // This runs again whenever the state is delivered again, for example to a
                // recreated view; showDeleteDialog ignores the call while a dialog is already up.
                EditPreferredNameViewState.ConfirmDeletion -> showDeleteDialog()
                is EditPreferredNameViewState.Completed -> when (state.result) {
                    UpdatePreferredNameUseCase.Result.SUCCESS -> findNavController().popBackStack()
                    UpdatePreferredNameUseCase.Result.DISALLOWED_CHARACTERS_ERROR -> {
                        error.setText(R.string.preferred_name_disallowed_characters)
                        error.isVisible = true
                    }
                    UpdatePreferredNameUseCase.Result.GENERIC_ERROR -> {
                        error.setText(R.string.preferred_name_save_failed)
                        error.isVisible = true
                    }
                }
                else -> Unit
            }
        }
    }

    private fun showDeleteDialog() {
        // This guard prevents a second dialog when ConfirmDeletion is observed again.
        if (dialog?.isShowing == true) return
        // The positive button confirms. Both the cancel button and cancelling by back or outside
        // touch call onDialogCancelled, so the view model can leave ConfirmDeletion either way.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.preferred_name_delete_confirmation)
            .setPositiveButton(R.string.preferred_name_delete) { _, _ -> viewModel.confirmDeletion() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.onDialogCancelled() }
            .setOnCancelListener { viewModel.onDialogCancelled() }
            .show()
    }

    override fun onDestroyView() {
        // Dismissing here keeps the dialog from outliving its view. Clearing the reference lets a
        // recreated view show a fresh dialog.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }
}
