package com.welnemex.grip.signout

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog

/**
 * Shows a profile removal of the activity's SignOutViewModel: its progress, the error of a failed
 * removal with retry, and the date settings when the clock must be set to update automatically.
 * It has no view of its own; the host asks the view model to delete the user.
 */
class SignOutFragment(
    private val viewModelFactory: SignOutViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val viewModel: SignOutViewModel by activityViewModels { viewModelFactory.create() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.viewState.observe(this) { state ->
            renderProgressDialog(state.progressMessage, TAG_PROGRESS)
            renderConfirmationDialog(state.errorDialog, TAG_ERROR)
        }
        viewModel.autoTimeIntent.observe(this) { startActivity(Intent(Settings.ACTION_DATE_SETTINGS)) }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    companion object {
        private const val TAG_PROGRESS = "Tag_SignOutFragment_Progress"
        private const val TAG_ERROR = "Tag_SignOutFragment_Error"
    }
}
