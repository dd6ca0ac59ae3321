/*
 * A fragment shows one recipient's details, with send, request and delete buttons that forward
 * clicks to a view model built from the contact in its navigation arguments. The view model
 * exposes view state, toast messages and navigation, each observed against the view lifecycle.
 * Each view state is rendered in full, so the avatar, name, token, confirmation dialog and
 * progress dialog all follow the latest state. Confirmation dialog button and cancel callbacks
 * arrive through the dialog fragment callback interface and go straight to the view model.
 */
package com.welnemex.zelle.ui.managerecipients.viewrecipient

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.toDomain
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleViewRecipientStepContentBinding
import com.welnemex.zelle.ui.di.plus
import org.kodein.di.Kodein

class ViewRecipientStep(
    val kodeinGraph: Kodein
) : Fragment(R.layout.zelle_view_recipient_step), ZelleActivityCallbacksSyntax,
    ViewStateConfirmationDialogFragment.Callbacks {

    private val args: ZelleDestinations.MainFlow.ManageRecipientFlow.ViewRecipient.Args by parcelableArgs()

    /**
     * The view model is created lazily on first access. Its factory merges the injected graph with
     * a module built from the contact argument converted to its domain form, so the arguments must
     * be readable when the view model is first used.
     */
    private val viewModel: ViewRecipientViewModel by viewModels {
        stepViewModelFactory(kodeinGraph + viewRecipientModule(args.contact.toDomain()))
    }

    private val views by viewBindings(ZelleViewRecipientStepContentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        renderActionBar(ActionBar(getString(R.string.zelle_recipient_details)))

        views.sendButton.setOnSingleClickListener { viewModel.onSendClicked() }
        views.requestButton.setOnSingleClickListener { viewModel.onRequestClicked() }
        views.deleteButton.setOnSingleClickListener { viewModel.onDeleteClicked() }

        // These observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are registered again on the next onViewCreated.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        // Null emissions are ignored; only non-null providers produce a toast.
        viewModel.toastMessage.observe(viewLifecycleOwner) { provider -> provider?.let(::showToastMessage) }
        viewModel.navigation.observeWith(this)
    }

    override fun onResume() {
        super.onResume()
        (activity as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    }

    /**
     * The dialog tag is dropped; the view model receives only which button was pressed.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private fun render(state: ViewRecipientViewState) {
        // Initials are resolved to text against the current context, while a URL is loaded as an
        // image.
        when (val avatar = state.avatar) {
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatar.value.provideString(requireContext()))
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatar.value)
        }
        views.name.text = state.name
        views.token.text = state.token
        renderConfirmationDialog(state.dialogViewState, "recipient_confirmation_dialog")
        renderProgressDialog(state.progressViewState, "recipient_progress_dialog")
    }

    private fun showToastMessage(messageProvider: StringProvider) =
        Toast.makeText(requireContext(), messageProvider.provideString(requireContext()), Toast.LENGTH_LONG).show()
}
