/*
 * Builds an OK-only dialog that cannot be cancelled, with its message and optional title given as
 * string resource ids in the arguments. The owner type is stored by name, and OK reports to the
 * activity or to the parent fragment according to it.
 */
package com.welnemex.grip.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A message the user acknowledges with OK. The owner (activity or parent fragment) hears of it
 * through [Callback.onAcknowledged] with the dialog's tag.
 */
class NotificationDialog : DialogFragment() {

    /**
     * Stored in the arguments as its name and read back with valueOf.
     */
    enum class OwnerType { ACTIVITY, FRAGMENT }

    interface Callback {
        fun onAcknowledged(tag: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Back and outside touches do not dismiss it, so OK is the only way out.
        isCancelable = false
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getInt(KEY_MESSAGE_RES_ID))
            .setPositiveButton(android.R.string.ok) { _, _ -> owner()?.onAcknowledged(tag.orEmpty()) }
        // Title id 0, which the two-argument newInstance passes, means no title.
        args.getInt(KEY_TITLE_RES_ID).takeIf { it != 0 }?.let(builder::setTitle)
        return builder.create()
    }

    private fun owner(): Callback? =
        when (OwnerType.valueOf(requireArguments().getString(KEY_OWNER_TYPE)!!)) {
            OwnerType.ACTIVITY -> activity as? Callback
            // Null when the owner does not implement Callback, in which case OK only closes the
            // dialog.
            OwnerType.FRAGMENT -> parentFragment as? Callback
        }

    companion object {
        private const val KEY_MESSAGE_RES_ID = "messageResId"
        private const val KEY_TITLE_RES_ID = "titleResId"
        private const val KEY_OWNER_TYPE = "ownerType"

        /**
         * Builds a dialog with no title.
         */
        @JvmStatic
        fun newInstance(@StringRes messageResId: Int, ownerType: OwnerType): NotificationDialog =
            newInstance(messageResId, 0, ownerType)

        @JvmStatic
        fun newInstance(@StringRes messageResId: Int, @StringRes titleResId: Int, ownerType: OwnerType): NotificationDialog =
            NotificationDialog().apply {
                arguments = Bundle().apply {
                    putInt(KEY_MESSAGE_RES_ID, messageResId)
                    putInt(KEY_TITLE_RES_ID, titleResId)
                    putString(KEY_OWNER_TYPE, ownerType.name)
                }
            }
    }
}
