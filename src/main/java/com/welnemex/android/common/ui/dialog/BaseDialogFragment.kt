package com.welnemex.android.common.ui.dialog

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs. [dismiss] may be called from a state update that arrives after the
 * host saved its state; the dialog is then dismissed without raising.
 */
abstract class BaseDialogFragment : DialogFragment() {
    override fun dismiss() {
        if (isStateSaved) dismissAllowingStateLoss() else super.dismiss()
    }
}
