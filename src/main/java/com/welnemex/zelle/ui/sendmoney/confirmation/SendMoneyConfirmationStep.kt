/*
 * The fragment for the payment-sent screen. It redraws every line from each
 * SendMoneyConfirmationViewState and sends done, system back and up to the view model, which
 * performs the navigation. Through NavigationOverride it claims back and up as handled, so the
 * default navigation never runs. On each resume it asks the host activity for the secondary-page
 * background.
 */
package com.welnemex.zelle.ui.sendmoney.confirmation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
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

/** The payment sent; back, up and done all leave the flow. */
class SendMoneyConfirmationStep : Fragment(R.layout.zelle_send_money_confirmation_step), ShadowSyntax,
    ZelleActivityCallbacksSyntax, NavigationOverride {

    private val views by viewBindings(ZelleSendMoneyConfirmationStepContentBinding::bind)

    private val viewModel: SendMoneyConfirmationViewModel by viewModels {
        stepViewModelFactory(scopedDependencies(ZelleDestinations.MainFlow.SendMoneyFlow.id) + sendMoneyConfirmationModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActionBar(ActionBar(getString(R.string.zelle_title), true))
        views.bottomPanel.setupWithNestedScroll(views.nestedScrollView)
        views.bottomButton.setOnClickListener { viewModel.onDoneButtonClick() }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    /**
     * The activity is cast to BackgroundImageCallbacks, so a host activity that does not implement
     * it makes this throw. The call runs on every resume, so the background is set again when the
     * screen returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        (activity as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    }

    /**
     * let { true } always reports the event as handled after the view model has navigated.
     */
    override fun navigateBack(): Boolean = viewModel.onBackClick().let { true }

    /**
     * Up behaves the same way: it is delegated, then always reported as handled.
     */
    override fun navigateUp(): Boolean = viewModel.onUpClick().let { true }

    private fun render(state: SendMoneyConfirmationViewState) {
        val context = requireContext()
        // The title is a fixed resource, set again on every render.
        views.titleText.setText(R.string.zelle_payment_sent)
        views.amountText.text = state.amountText.provideString(context)
        when (val avatar = state.avatarViewState) {
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatar.value)
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatar.value.provideString(context))
        }
        views.sentToText.text = state.sentToText.provideString(context)
        // Visibility and text both follow enrolledAsText, so null hides the line and clears its
        // text.
        views.enrolledAsText.isVisible = state.enrolledAsText != null
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)
        views.hintText.text = state.hintText.provideString(context)
        // The footer shows the confirmation text, which is empty until a payment exists.
        views.footerText.text = state.confirmationText.provideString(context)
    }
}
