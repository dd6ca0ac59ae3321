/*
 * Shows the Zelle enrollment disclosure with accept and decline buttons and passes clicks and
 * dialog results to its view model. The view model comes from a factory built from the graph this
 * fragment was constructed with, extended by the disclosure module for this route's arguments.
 * Each state update fills in the text, shows progress and disables both buttons while acceptance
 * runs, and shows or removes the error dialog. The fragment itself follows the view model's
 * navigation events.
 */
package com.welnemex.zelle.ui.enrollment

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.databinding.ZelleEnrollmentDisclosureBinding
import com.welnemex.zelle.ui.di.plus
import org.kodein.di.Kodein

/** The Zelle disclosure a user accepts to enroll; declining leaves Zelle. */
class EnrollmentDisclosureStep(val kodeinGraph: Kodein) : Fragment(R.layout.zelle_enrollment_disclosure),
    ZelleActivityCallbacksSyntax, ViewStateConfirmationDialogFragment.Callbacks {

    private val args: ZelleDestinations.MainFlow.EnrollmentDisclosure.Args by parcelableArgs()

    private val views by viewBindings(ZelleEnrollmentDisclosureBinding::bind)

    /**
     * The factory lambda runs only when a new view model has to be created. A view model kept
     * across recreation is reused, and the module is not built again.
     */
    private val viewModel: EnrollmentDisclosureViewModel by viewModels {
        stepViewModelFactory(kodeinGraph + enrollmentDisclosureModule(args))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActionBar(ActionBar(getString(R.string.zelle_title), showBackButton = true))
        views.acceptButton.setOnClickListener { viewModel.onAcceptClicked() }
        views.declineButton.setOnClickListener { viewModel.onDeclineClicked() }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    /**
     * Any button and a cancel both just clear the dialog. The view model only ever sets the
     * generic error dialog, which has a single OK button.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private fun render(state: EnrollmentDisclosureViewState) {
        views.disclosureText.text = state.text
        // Both buttons are disabled while accepting, so a second tap cannot start another request
        // until the first one returns.
        views.progress.isVisible = state.isAccepting
        views.acceptButton.isEnabled = !state.isAccepting
        views.declineButton.isEnabled = !state.isAccepting
        renderConfirmationDialog(state.dialog, "enrollment_disclosure_dialog")
    }
}
