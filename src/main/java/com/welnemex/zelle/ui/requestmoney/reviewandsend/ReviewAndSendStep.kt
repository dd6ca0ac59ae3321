/*
 * The fragment for reviewing a money request before sending it. It forwards note edits and send
 * clicks to ReviewAndSendViewModel and redraws the whole screen for each state it emits. Any
 * dialog click or cancel is reported as onDialogClosed, which removes the dialog from the state.
 * The view model comes from the request-money flow's scoped dependencies plus reviewAndSendModule.
 */
package com.welnemex.zelle.ui.requestmoney.reviewandsend

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleReviewAndSendStepBinding
import com.welnemex.zelle.ui.di.plus

/** The request-money step that shows the request before it is sent. */
class ReviewAndSendStep : Fragment(R.layout.zelle_review_and_send_step), ZelleActivityCallbacksSyntax,
    ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings(ZelleReviewAndSendStepBinding::bind)

    private val viewModel: ReviewAndSendViewModel by viewModels {
        stepViewModelFactory(scopedDependencies(ZelleDestinations.MainFlow.RequestMoneyFlow.id) + reviewAndSendModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActionBar(ActionBar(getString(R.string.zelle_request_money), showBackButton = true))
        // A null Editable becomes ""; the view model then stores a blank note as null.
        views.noteInput.doAfterTextChanged { viewModel.onNoteChanged(it?.toString().orEmpty()) }
        views.sendButton.setOnClickListener { viewModel.onSendClick() }
        // render rewrites every view from each emitted state, so views keep no state of their own
        // between emissions.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    /**
     * Which button was pressed and the tag are both ignored: any button just clears the dialog
     * from the state.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClosed()

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogClosed()

    private fun render(state: ReviewAndSendViewState) {
        val context = requireContext()
        views.amountText.text = state.amountText.provideString(context)
        when (val avatar = state.avatarViewState) {
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatar.value.provideString(context))
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatar.value)
        }
        views.requestToText.text = state.requestToText.provideString(context)
        // Visibility and text both follow enrolledAsText, so null hides the line and clears its
        // text.
        views.enrolledAsText.isVisible = state.enrolledAsText != null
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)
        views.requestAtText.text = state.requestAtText.provideString(context)
        // A null error removes any error shown earlier on the note field.
        views.noteInput.error = state.noteTextError?.provideString(context)
        views.hintText.text = state.hintText.provideString(context)
        views.sendButton.text = state.buttonText.provideString(context)
        // While sending, the button is disabled even if sendEnabled is true, and the view model
        // also ignores clicks made while sending.
        views.sendButton.isEnabled = state.sendEnabled && !state.showSendAnimation
        views.sendProgress.isVisible = state.showSendAnimation
        // The fixed tag is the one the dialog callbacks receive back; a null dialog in the state
        // means none is requested.
        renderConfirmationDialog(state.dialog, "review_and_send_dialog")
    }
}
