/*
 * Shows the updated-agreement screen and forwards its accept button and the confirmation dialog's
 * button and cancel callbacks to the view model. The view model's state shows or hides the whole
 * view and sets the dialog. The view model comes from the factory passed to the constructor.
 */
package com.welnemex.grip.eula

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.grip.R

/**
 * After sign-in, tells the user the institution's agreement was updated and asks them to accept
 * it; the screen hides itself while the current agreement is accepted.
 */
class EulaFragment(
    private val viewModelFactory: EulaViewModel.Factory,
) : Fragment(R.layout.fragment_eula_updated), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Built by the factory on first access, then kept in the fragment's ViewModelStore across
     * configuration changes.
     */
    private val viewModel: EulaViewModel by viewModels { viewModelFactory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Accepting does not hide the screen here; the observer below does, when a later state has
        // showEula false.
        ViewCompat.requireViewById<View>(view, R.id.accept).setOnSingleClickListener { viewModel.onAcceptEula() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.visibility = if (state.showEula) View.VISIBLE else View.GONE
            // The tag ties the shown dialog to the callbacks below; a null state is passed on as
            // well.
            renderConfirmationDialog(state.showEulaConfirmation, TAG_CONFIRMATION)
        }
    }

    /**
     * The tag is ignored, since this screen shows only the one confirmation dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onEulaDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onEulaDialogCancelled()

    companion object {
        private const val TAG_CONFIRMATION = "Tag_EulaFragment_Confirmation"
    }
}
