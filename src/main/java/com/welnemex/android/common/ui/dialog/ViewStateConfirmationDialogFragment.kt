package com.welnemex.android.common.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

/**
 * Shows a [ConfirmationDialogViewState] and reports the button pressed, or the cancel, with the
 * dialog's tag to the parent fragment, or else the activity, when that implements [Callbacks].
 * Shown and dismissed through [com.welnemex.android.common.ui.renderConfirmationDialog].
 */
class ViewStateConfirmationDialogFragment : BaseDialogFragment() {

    interface Callbacks {
        fun onDialogClicked(type: DialogButton, tag: String?)
        fun onDialogCancelled(tag: String?)
    }

    /** The state on show; null once the dialog was restored without its host rendering it again. */
    var viewState: ConfirmationDialogViewState? = null
        private set

    private val callbacks: Callbacks?
        get() = parentFragment as? Callbacks ?: activity as? Callbacks

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = viewState ?: return AlertDialog.Builder(requireContext()).create()
        isCancelable = state.cancelable
        val context = requireContext()
        val builder = if (state.shouldDisplayDialogAsActivity) {
            AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
        } else {
            AlertDialog.Builder(context)
        }
        val onClick = DialogInterface.OnClickListener { _, which ->
            callbacks?.onDialogClicked(DialogButton.fromWhich(which), tag)
        }
        state.title?.let { builder.setTitle(it.provideString(context)) }
        state.message?.let { builder.setMessage(it.provideString(context)) }
        state.positiveButton?.let { builder.setPositiveButton(it.provideString(context), onClick) }
        state.negativeButton?.let { builder.setNegativeButton(it.provideString(context), onClick) }
        state.neutralButton?.let { builder.setNeutralButton(it.provideString(context), onClick) }
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        callbacks?.onDialogCancelled(tag)
    }

    companion object {
        fun newInstance(viewState: ConfirmationDialogViewState): ViewStateConfirmationDialogFragment =
            ViewStateConfirmationDialogFragment().apply { this.viewState = viewState }
    }
}
