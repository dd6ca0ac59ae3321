/*
 * Draws SendMoneyReviewAndSendViewState on the shared payment-review layout and passes note edits,
 * send taps and dialog results to SendMoneyReviewAndSendViewModel. Each emitted state is drawn in
 * full: the spinner or the content, the payment texts, the send button, and then the sending
 * dialog and the error dialog. Closing or cancelling the error dialog clears it in the view model,
 * so the next render does not show it again. The view model comes from the send-money flow's
 * scoped dependencies, which must exist before it is first read.
 */
package com.welnemex.zelle.ui.sendmoney.reviewandsend

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.dialog.SendingPaymentDialog
import com.welnemex.zelle.ui.common.dialog.SendingPaymentDialogViewState
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleAcceptRequestReviewStepBinding
import com.welnemex.zelle.ui.di.plus

/**
 * The send-money step that shows the payment before it goes out, on the payment review layout the
 * accept-request flow uses, with the sending dialog over it while the payment goes out.
 */
class SendMoneyReviewAndSendStep : Fragment(R.layout.zelle_accept_request_review_step), ZelleActivityCallbacksSyntax,
    ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings(ZelleAcceptRequestReviewStepBinding::bind)

    private val viewModel: SendMoneyReviewAndSendViewModel by viewModels {
        stepViewModelFactory(scopedDependencies(ZelleDestinations.MainFlow.SendMoneyFlow.id) + sendMoneyReviewAndSendModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActionBar(ActionBar(getString(R.string.zelle_send_money), showBackButton = true))
        views.noteInput.doAfterTextChanged { viewModel.onNoteChanged(it?.toString().orEmpty()) }
        views.sendButton.setOnClickListener { viewModel.onSendClick() }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    /**
     * Any button on the error dialog, like cancelling it, only clears the dialog; the button type
     * and the tag are not used.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClosed()

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogClosed()

    private fun render(state: SendMoneyReviewAndSendViewState) {
        val context = requireContext()
        // Only one of spinner and content is visible, and isLoading decides which.
        views.loading.isVisible = state.isLoading
        views.content.isVisible = !state.isLoading
        views.amountText.text = state.amountText.provideString(context)
        when (val avatar = state.avatarViewState) {
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatar.value.provideString(context))
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatar.value)
        }
        views.sentToText.text = state.sentToText.provideString(context)
        // Hidden when the state has no enrolled name.
        views.enrolledAsText.isVisible = state.enrolledAsText != null
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)
        views.sentAtText.text = state.sentAtText.provideString(context)
        views.fundingAccountText.text = state.fundingAccountText.provideString(context)
        views.estimateText.text = state.estimateText
        // Always hidden in this flow, even though the layout has it.
        views.regDNotice.isVisible = false
        views.sendButton.text = state.buttonText.provideString(context)
        // Also disabled while sending, so a second tap cannot start a second payment; the view
        // model checks isSending as well.
        views.sendButton.isEnabled = state.sendEnabled && !state.showSendAnimation
        renderSendingDialog(state)
        renderConfirmationDialog(state.dialog, "send_money_dialog")
    }

    private fun renderSendingDialog(state: SendMoneyReviewAndSendViewState) {
        // Looked up by tag, so a dialog left from an earlier render, or restored by the fragment
        // manager, is reused rather than stacked.
        val shown = childFragmentManager.findFragmentByTag(SENDING_DIALOG_TAG) as SendingPaymentDialog?
        if (!state.showSendAnimation) {
            // Dismissing with state loss allowed also works after the state is saved.
            shown?.dismissAllowingStateLoss()
            return
        }
        // showNow fails once state is saved, so the dialog waits for a later render that still has
        // showSendAnimation set.
        if (childFragmentManager.isStateSaved) return
        // showNow commits at once, so the dialog can be drawn in the next statement and is found
        // by its tag next time.
        val dialog = shown ?: SendingPaymentDialog().also { it.showNow(childFragmentManager, SENDING_DIALOG_TAG) }
        dialog.render(
            SendingPaymentDialogViewState(
                titleText = StringProvider.stringProviderForResource(R.string.zelle_sending_payment),
                amountText = state.amountText,
                avatarViewState = state.avatarViewState,
                sentToText = state.sentToText,
                enrolledAsText = state.enrolledAsText,
                sentAtText = state.sentAtText,
            )
        )
    }

    private companion object {
        const val SENDING_DIALOG_TAG = "sending_payment_dialog"
    }
}
