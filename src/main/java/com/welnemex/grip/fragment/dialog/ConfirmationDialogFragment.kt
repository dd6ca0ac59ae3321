/*
 * Builds an alert dialog purely from arguments that Builder writes, so a recreated dialog rebuilds
 * itself from the bundle. A message string takes priority over its resource id, and the title
 * works the same way. The negative button appears only for a non-zero resource id. Clicks go to
 * callbacks looked up at click time, in the activity or in the parent fragment depending on a
 * stored flag. Subclasses can override inject, the click handlers and the callback type.
 */
package com.welnemex.grip.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.welnemex.grip.activity.BaseActivity
import com.welnemex.grip.module.FragmentComponent

/**
 * A message with a positive and an optional negative button. The answer goes, with the dialog's
 * tag, to the owning activity or to the parent fragment ([Builder.withOwnedByActivity]).
 */
open class ConfirmationDialogFragment<T : ConfirmationDialogFragment.Callbacks> : DialogFragment() {

    /**
     * Both methods receive the dialog's tag, so one owner can tell several dialogs apart.
     */
    interface Callbacks {
        fun onDialogPositiveClicked(tag: String)
        fun onDialogNegativeClicked(tag: String)
    }

    /**
     * Exactly one of message and messageResId is used: the String constructor stores resource id
     * 0, and the resource-id constructor stores a null message.
     */
    open class Builder private constructor(message: String?, @StringRes messageResId: Int, @StringRes positiveResId: Int) {

        constructor(message: String, @StringRes positiveResId: Int) : this(message, 0, positiveResId)
        constructor(@StringRes messageResId: Int, @StringRes positiveResId: Int) : this(null, messageResId, positiveResId)

        /**
         * Filled once at construction; each with method adds to this same bundle, which build
         * hands to the fragment.
         */
        val bundle = Bundle().apply {
            putString(KEY_MESSAGE, message)
            putInt(KEY_MESSAGE_RES_ID, messageResId)
            putInt(KEY_POSITIVE_RES_ID, positiveResId)
        }

        fun withNegativeResId(@StringRes negativeResId: Int) = apply { bundle.putInt(KEY_NEGATIVE_RES_ID, negativeResId) }

        fun withTitleResId(@StringRes titleResId: Int) = apply { bundle.putInt(KEY_TITLE_RES_ID, titleResId) }

        fun withTitle(title: String) = apply { bundle.putString(KEY_TITLE, title) }

        fun withOwnedByActivity(ownedByActivity: Boolean) = apply { bundle.putBoolean(KEY_OWNED_BY_ACTIVITY, ownedByActivity) }

        fun setCancelable(cancelable: Boolean) = apply { bundle.putBoolean(KEY_CANCELABLE, cancelable) }

        /**
         * Always typed with the base Callbacks; subclassed builders can override this to create
         * other dialog types.
         */
        open fun build(): ConfirmationDialogFragment<Callbacks> =
            ConfirmationDialogFragment<Callbacks>().also { it.arguments = bundle }
    }

    /**
     * Nothing to inject here; subclasses with injected fields override this.
     */
    open fun inject(fragmentComponent: FragmentComponent) = Unit

    override fun onAttach(context: Context) {
        (activity as? BaseActivity)?.let { inject(it.fragmentComponent) }
        super.onAttach(context)
    }

    /**
     * The cast to T is unchecked, so the owner is assumed to implement T. Without the flag, which
     * defaults to false, the parent fragment is used; the result is null when there is none.
     */
    @Suppress("UNCHECKED_CAST")
    protected val callbacks: T?
        get() = if (requireArguments().getBoolean(KEY_OWNED_BY_ACTIVITY)) {
            activity as? T
        } else {
            parentFragment as? T
        }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // Cancelable unless the builder set it to false.
        isCancelable = args.getBoolean(KEY_CANCELABLE, true)
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(args.getString(KEY_MESSAGE) ?: getString(args.getInt(KEY_MESSAGE_RES_ID)))
            .setPositiveButton(args.getInt(KEY_POSITIVE_RES_ID)) { _, _ -> onPositiveClicked() }
        // A title string takes priority over a title resource; resource id 0 means no title at
        // all.
        val title = args.getString(KEY_TITLE) ?: args.getInt(KEY_TITLE_RES_ID).takeIf { it != 0 }?.let(::getString)
        title?.let(builder::setTitle)
        // The negative button is added only when a non-zero resource id was given.
        args.getInt(KEY_NEGATIVE_RES_ID).takeIf { it != 0 }?.let { negative ->
            builder.setNegativeButton(negative) { _, _ -> onNegativeClicked() }
        }
        return builder.create()
    }

    open fun onPositiveClicked() {
        // A null tag is sent as an empty string.
        callbacks?.onDialogPositiveClicked(tag.orEmpty())
    }

    open fun onNegativeClicked() {
        callbacks?.onDialogNegativeClicked(tag.orEmpty())
    }

    /**
     * Shows the button labels as written rather than in capitals.
     */
    protected fun configureDialogButtonsText(vararg buttons: Button?) {
        // Null buttons are skipped, e.g. a button the dialog does not have.
        buttons.forEach { it?.isAllCaps = false }
    }

    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_MESSAGE_RES_ID = "messageResId"
        private const val KEY_POSITIVE_RES_ID = "positiveResId"
        private const val KEY_NEGATIVE_RES_ID = "negativeResId"
        private const val KEY_TITLE = "title"
        private const val KEY_TITLE_RES_ID = "titleResId"
        private const val KEY_OWNED_BY_ACTIVITY = "ownedByActivity"
        private const val KEY_CANCELABLE = "cancelable"
    }
}
