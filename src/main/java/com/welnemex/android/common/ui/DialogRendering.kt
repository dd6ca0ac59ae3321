package com.welnemex.android.common.ui

import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.ProgressDialogFragment
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment

/**
 * Shows the confirmation dialog [state] describes under [tag], replacing one that shows another
 * state, or dismisses the dialog under [tag] when [state] is null. Called on every render.
 */
fun Fragment.renderConfirmationDialog(state: ConfirmationDialogViewState?, tag: String) {
    val existing = childFragmentManager.findFragmentByTag(tag) as? ViewStateConfirmationDialogFragment
    if (existing != null && existing.viewState == state) return
    existing?.dismissAllowingStateLoss()
    if (state != null && !childFragmentManager.isStateSaved) {
        ViewStateConfirmationDialogFragment.newInstance(state).show(childFragmentManager, tag)
    }
}

/**
 * Shows a progress dialog with [message] under [tag], or dismisses it when [message] is null.
 */
fun Fragment.renderProgressDialog(message: StringProvider?, tag: String) {
    val existing = childFragmentManager.findFragmentByTag(tag) as? ProgressDialogFragment
    if (existing != null && existing.message == message) return
    existing?.dismissAllowingStateLoss()
    if (message != null && !childFragmentManager.isStateSaved) {
        ProgressDialogFragment.newInstance(message).show(childFragmentManager, tag)
    }
}
