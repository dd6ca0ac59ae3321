package com.welnemex.android.settings.view.versioninfo

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.settings.R

/**
 * Asks for the developer password; the answer goes to the [VersionInfoFragment] that shows it.
 */
class DeveloperPasswordDialogFragment : BaseDialogFragment() {

    private val viewModel get() = (requireParentFragment() as VersionInfoFragment).viewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            id = R.id.developer_password_input
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.developer_password_title)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.onDeveloperPasswordEntered(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> viewModel.onDeveloperPasswordCancelled() }
            .create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        viewModel.onDeveloperPasswordCancelled()
    }

    companion object {
        fun newInstance() = DeveloperPasswordDialogFragment()
    }
}
