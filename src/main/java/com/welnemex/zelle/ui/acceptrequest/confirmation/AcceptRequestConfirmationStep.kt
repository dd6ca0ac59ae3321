/*
 * Fragment that shows the sent-payment confirmation at the end of the accept-request flow. On view
 * creation it first checks that the flow's scoped dependencies still exist. If they are gone, it
 * resets navigation to the activity overview and stops before the view model, which is built from
 * those dependencies, is ever touched. Otherwise it sets up the action bar and bottom button,
 * renders each view state emitted by the view model, and forwards its navigation events. On resume
 * it asks the host activity to switch its background image.
 */
package com.welnemex.zelle.ui.acceptrequest.confirmation

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ShadowSyntax
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.common.viewmodels.scopedDependenciesExists
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleSendMoneyConfirmationStepContentBinding
import com.welnemex.zelle.ui.di.plus

internal class AcceptRequestConfirmationStep :
    Fragment(R.layout.zelle_send_money_confirmation_step), ShadowSyntax, ZelleActivityCallbacksSyntax {

    /**
     * Created lazily on first access from the flow-scoped dependencies plus this screen's module,
     * so it must not be read when those dependencies are missing.
     */
    private val viewModel: AcceptRequestConfirmationViewModel by viewModels {
        stepViewModelFactory(scopedDependencies() + acceptRequestConfirmationModule())
    }

    private val views by viewBindings<ZelleSendMoneyConfirmationStepContentBinding>(
        ZelleSendMoneyConfirmationStepContentBinding::bind,
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!scopedDependenciesExists(ZelleDestinations.MainFlow.AcceptRequestFlow.id)) {
            findNavController()
                .safeNavigate(
                    ZelleDestinations.MainFlow.AcceptRequestFlow.resetToActivityOverview,
                    ZelleDestinations.MainFlow.ActivityOverview.Args,
                )
            // Returning early keeps observers and the click listener from attaching on a screen
            // that is being navigated away from.
            return
        }
        setupActionBar()
        setUpBottomButton()
        // Bound to viewLifecycleOwner so render only runs while the view and its bindings exist.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
    }

    private fun setupActionBar() {
        renderActionBar(ActionBar(getString(R.string.zelle_title), showBackButton = true))
    }

    private fun setUpBottomButton() {
        views.bottomPanel.setupWithNestedScroll(views.nestedScrollView)
        // Done is handled by the view model; any resulting navigation comes back through the
        // navigation observer set up in onViewCreated.
        views.bottomButton.setOnClickListener { viewModel.onDoneButtonClick() }
    }

    private fun render(state: AcceptRequestConfirmationViewState) {
        val context = requireContext()
        views.run {
            // The title is a fixed resource and does not come from the view state.
            titleText.setText(R.string.zelle_payment_sent)
            amountText.text = state.amountText.provideString(context)

            // Initials are resolved against the context, while a URL value is passed to the avatar
            // as-is.
            when (val avatarViewState = state.avatarViewState) {
                is AvatarViewState_InitialsProvider ->
                    avatar.setInitials(avatarViewState.value.provideString(context))
                is AvatarViewState_AvatarUrl -> avatar.setImage(avatarViewState.value)
            }

            sentToText.text = state.sentToText.provideString(context)
            // Visibility follows nullability, so a null enrolledAsText hides the row instead of
            // showing blank text.
            enrolledAsText.isVisible = state.enrolledAsText != null
            enrolledAsText.text = state.enrolledAsText?.provideString(context)
            hintText.text = state.hintText.provideString(context)
            footerText.text = state.confirmationText.provideString(context)
        }
    }

    /**
     * The cast requires the host activity to implement BackgroundImageCallbacks; any other host
     * throws ClassCastException here.
     */
    override fun onResume() {
        super.onResume()
        (activity as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
    }
}
