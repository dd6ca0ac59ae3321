/*
 * Offers to call the main institution: a loader fetches the primary institution, the fragment
 * keeps its phone number, and the positive "call now" button stays disabled until a non-empty
 * number is known. Loading starts on attach and restarts whenever an institutions-updated event
 * arrives on the bus, which the fragment listens to only while resumed. The nested Builder wraps
 * the confirmation builder and passes its bundle over as the fragment's arguments.
 */
package com.welnemex.grip.fragment.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.R
import com.welnemex.grip.loader.DataProvidedLoader
import com.welnemex.grip.loader.dataprovider.MainInstitutionDataProvider
import com.welnemex.grip.model.InstitutionsUpdatedEvent
import com.welnemex.grip.module.FragmentComponent
import com.squareup.otto.Subscribe
import javax.inject.Inject

class ContactInstitutionDialogFragment :
        ConfirmationDialogFragment<ConfirmationDialogFragment.Callbacks>(),
        LoaderManager.LoaderCallbacks<PrimaryInstitution> {

    @Inject lateinit var bus: GripBus

    /**
     * Null until the loader delivers a result; an empty number also leaves calling disabled.
     */
    private var institutionPhoneNumber: String? = null

    /**
     * Casts the host activity on every read, so the host must implement LoaderIdProvider; any
     * other host, or a detached fragment with no activity, makes the cast throw.
     */
    private val loaderId: Int
        get() {
            val activity = activity
            activity as LoaderIdProvider
            return activity.provideContactInstitutionDialogLoaderId()
        }

    /**
     * The init block gives every dialog a "close" negative button and makes it non-cancelable by
     * default; builder calls made afterwards can still override both.
     */
    class Builder private constructor(private val builder: ConfirmationDialogFragment.Builder) {
        init {
            builder.withNegativeResId(R.string.close).setCancelable(false)
        }

        constructor(message: String) : this(ConfirmationDialogFragment.Builder(message, R.string.call_now))
        constructor(@StringRes messageResId: Int) : this(ConfirmationDialogFragment.Builder(messageResId, R.string.call_now))

        fun withTitleResId(@StringRes titleResId: Int) = apply {
            builder.withTitleResId(titleResId)
        }

        fun withTitle(title: String) = apply {
            builder.withTitle(title)
        }

        fun withOwnedByActivity(ownedByActivity: Boolean) = apply {
            builder.withOwnedByActivity(ownedByActivity)
        }

        fun setCancelable(cancelable: Boolean) = apply {
            builder.setCancelable(cancelable)
        }

        fun withNegativeResId(@StringRes negativeResId: Int) = apply {
            builder.withNegativeResId(negativeResId)
        }

        fun build(): ContactInstitutionDialogFragment {
            val fragment = ContactInstitutionDialogFragment()
            fragment.arguments = builder.bundle
            return fragment
        }
    }

    override fun inject(fragmentComponent: FragmentComponent) =
            fragmentComponent.inject(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Buttons exist only once the dialog is shown, so their state is set here; the load may
        // finish before or after showing, which is why onLoadFinished sets it too.
        if (dialog is AlertDialog) {
            dialog.setOnShowListener {
                val buttons = arrayOf(
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE),
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                )
                configureDialogButtonsText(*buttons)
                // No number loaded yet, so calling is not possible
                if (institutionPhoneNumber.isNullOrEmpty()) {
                    // Index 0 is the positive button, following the order of the array above.
                    buttons[0].isEnabled = false
                }
            }
        }

        return dialog
    }

    override fun onPositiveClicked() {
        // With no number loaded, a click does nothing.
        institutionPhoneNumber?.let {
            requireActivity().callPhoneNumber(it)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // restartLoader drops any earlier result, so each attach fetches fresh institution data.
        loaderManager.restartLoader(loaderId, null, this)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<PrimaryInstitution> =
            DataProvidedLoader(requireActivity(), MainInstitutionDataProvider())

    override fun onLoadFinished(loader: Loader<PrimaryInstitution>, data: PrimaryInstitution) {
        institutionPhoneNumber = data.phoneNumber

        // If a dialog already exists, the positive button follows the new number; getButton can
        // return null before the dialog is shown, hence the safe call.
        dialog?.let {
            it as AlertDialog
            it.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = !institutionPhoneNumber.isNullOrEmpty()
        }
    }

    override fun onLoaderReset(loader: Loader<PrimaryInstitution>) { }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so bus events are handled only while resumed.
        bus.registerForReplay(this)
    }

    override fun onPause() {
        bus.unregister(this)
        super.onPause()
    }

    /**
     * Reloads so that a changed phone number reaches the call button.
     */
    @Subscribe fun onInstitutionsUpdated(event: InstitutionsUpdatedEvent) {
        loaderManager.restartLoader(loaderId, null, this)
    }

    /**
     * Implemented by the host activity; loaderId reads it on every restart.
     */
    interface LoaderIdProvider {
        fun provideContactInstitutionDialogLoaderId(): Int
    }

}
