/*
 * Shows the screen confirming that a money request was sent, reusing the send-money confirmation
 * layout. The view model is built from the dependencies registered under the request-money flow id
 * plus this screen's own module. The fragment observes its view state to fill the texts and
 * avatar, and passes navigation events on. Back, up and the bottom button each call the view
 * model, and back and up always report the event as handled.
 */
package com.welnemex.zelle.ui.requestmoney.confirmation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationOverride
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ShadowSyntax
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleSendMoneyConfirmationStepContentBinding
import com.welnemex.zelle.ui.di.plus

class RequestMoneyConfirmationStep : Fragment(R.layout.zelle_send_money_confirmation_step), ShadowSyntax,
    ZelleActivityCallbacksSyntax, NavigationOverride {

    private val views: ZelleSendMoneyConfirmationStepContentBinding by viewBindings(ZelleSendMoneyConfirmationStepContentBinding::bind)
    /**
     * The factory combines the dependencies looked up by the request-money flow id with this
     * screen's module, so it can reach what the loading step registered for that flow.
     */
    private val viewModel: RequestMoneyConfirmationViewModel by viewModels {
        stepViewModelFactory(
            scopedDependencies(ZelleDestinations.MainFlow.RequestMoneyFlow.id) + requestMoneyConfirmationModule()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        setUpBottomButton()
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so render
        // never touches a binding that is gone.
        viewModel.viewState.observe(viewLifecycleOwner, { render(it) })
        viewModel.navigation.observeWith(this)
    }

    /**
     * The cast throws if the host activity does not implement BackgroundImageCallbacks. Doing this
     * on every resume brings the background back after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        // Put secondary background behind confirmation page
        (activity as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    }

    /**
     * let throws away whatever onBackClick returns, so this override always returns true.
     * navigateUp below works the same way with onUpClick.
     */
    override fun navigateBack(): Boolean = viewModel.onBackClick().let { true }

    override fun navigateUp(): Boolean = viewModel.onUpClick().let { true }

    private fun setupActionBar() {
        renderActionBar(ActionBar(getString(R.string.zelle_title), true))
    }

    private fun setUpBottomButton() {
        setupWithNestedScroll(views.bottomPanel, views.nestedScrollView)
        views.bottomButton.setOnClickListener { viewModel.onDoneButtonClick() }
    }

    /**
     * Each new state rewrites every field. Only the title is fixed and does not depend on the
     * state.
     */
    private fun render(state: RequestMoneyConfirmationViewState) {
        val context = requireContext()
        views.titleText.setText(R.string.zelle_request_sent)
        views.amountText.text = state.amountText.provideString(context)
        // A URL state loads an image and an initials state draws text. Any other AvatarViewState
        // leaves the avatar unchanged.
        when(val avatarViewState = state.avatarViewState) {
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatarViewState.value)
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatarViewState.value.provideString(context))
        }
        // decapitalize lowercases only the first character, for example "Requested from" becomes
        // "requested from".
        views.sentToText.text = state.requestToText.provideString(context).decapitalize()
        // A null enrolledAsText hides the line, and the next statement then sets its text to null.
        views.enrolledAsText.visibility =
            if (state.enrolledAsText != null) View.VISIBLE else View.GONE
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)
        views.hintText.text = state.hintText.provideString(context)
        views.footerText.text = state.confirmationText.provideString(context)
    }

}
