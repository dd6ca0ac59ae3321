package com.welnemex.grip.smallbusiness

import android.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Shows at most one dialog for a piece of view state: a new key replaces the dialog, a null key
 * removes it, and the same key leaves the shown dialog alone.
 */
internal class StateAlertDialog(private val fragment: Fragment) {
    private var shownKey: Any? = null
    private var dialog: AlertDialog? = null

    fun render(key: Any?, onCancel: () -> Unit, build: AlertDialog.Builder.() -> Unit) {
        if (key == shownKey) return
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
        dialog = null
        shownKey = key
        if (key != null) {
            dialog = AlertDialog.Builder(fragment.requireContext())
                .apply(build)
                .setOnCancelListener { onCancel() }
                .show()
        }
    }

    fun clear() {
        dialog?.setOnCancelListener(null)
        dialog?.dismiss()
        dialog = null
        shownKey = null
    }
}
