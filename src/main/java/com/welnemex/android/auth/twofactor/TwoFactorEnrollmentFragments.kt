/*
 * Builds the two-factor enrollment steps on one base fragment. The base binds a shared set of
 * views (title, optional input, Next, Help and error) to a step view model. Subclasses supply the
 * view model, the title, an optional input hint, an optional call-institution event and the
 * actions for Next and Help. Some subclasses pass their own layout and wire extra buttons or
 * fields after the base's onViewCreated. The view state drives the input text, the Next button and
 * the error. High-risk and unauthorized events are handed to the host activity through callback
 * interfaces.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrollmentStepViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.setTextIfChanged

/**
 * One step of two-factor enrollment on the shared step layout: a title, an input, Next, Help and
 * the error of the last attempt.
 */
abstract class TwoFactorEnrollmentStepFragment(layout: Int = R.layout.two_factor_enrollment_step_fragment) : Fragment(layout) {
    /**
     * Each subclass declares this with viewModels and its own factory. The base first reads it in
     * onViewCreated, which is when the view model is created.
     */
    protected abstract val viewModel: TwoFactorEnrollmentStepViewModel
    protected abstract val title: Int
    /**
     * Null hides the input and frees Next from isNextEnabled. A hint id shows the input and makes
     * Next also depend on isNextEnabled.
     */
    protected open val inputHint: Int? = null
    /**
     * When a subclass supplies this event, every non-null value it emits is passed to
     * callPhoneNumber.
     */
    protected open val callInstitution: SingleLiveEvent<String>? = null

    protected abstract fun onNextClicked()

    /**
     * By default Help does nothing; only the subclasses that override this give it an action.
     */
    protected open fun onHelpClicked() = Unit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws when an id is absent, so every layout passed to this class must
        // contain all of these ids.
        val input = ViewCompat.requireViewById<EditText>(view, R.id.two_factor_step_input)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_step_error)
        val next = ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_next)
        ViewCompat.requireViewById<TextView>(view, R.id.two_factor_step_title).setText(title)
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_help).setOnClickListener { onHelpClicked() }
        input.isVisible = inputHint != null
        inputHint?.let(input::setHint)
        // Every edit reaches the view model as a string, and the state's input comes back into the
        // field through setTextIfChanged.
        input.addAfterTextChangedListenerWithString(viewModel::onInputChanged)
        next.setOnClickListener { onNextClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            input.setTextIfChanged(state.input)
            // Worked cases: with no hint and not loading, Next is enabled; with a hint and
            // isNextEnabled false, it is disabled; while loading, it is always disabled.
            next.isEnabled = !state.loading && (inputHint == null || state.isNextEnabled)
            error.isVisible = state.errorBanner != null
            // When the banner becomes null the view is hidden but keeps its old text.
            state.errorBanner?.let(error::setText)
        }
        viewModel.navigation.observeWith(this)
        // Only the email, Authy and Symantec steps supply this event; for the other steps nothing
        // is observed.
        callInstitution?.observeNonNull(viewLifecycleOwner) { requireContext().callPhoneNumber(it) }
        // If the activity does not implement this interface, the event does nothing.
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorNeedsHighRiskAuth()
        }
        // The second interface is tried only when the activity is not a
        // SignInTwoFactorVerificationCallbacks.
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
                ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }
}

/**
 * The intro step has no input, so Next is enabled whenever the step is not loading; it calls
 * onGetStartedClicked.
 */
class TwoFactorIntroFragment(factory: TwoFactorIntroViewModel.Factory) : TwoFactorEnrollmentStepFragment() {
    override val viewModel: TwoFactorIntroViewModel by viewModels { factory.create() }
    override val title = R.string.two_factor_intro_title

    override fun onNextClicked() = viewModel.onGetStartedClicked()
}

/**
 * Uses its own layout, which must also hold the base ids. The shared input takes the authenticator
 * app's nickname, and Next chooses the authenticator app.
 */
class TwoFactorSetupMethodsFragment(
    factory: TwoFactorSetupMethodsViewModel.Factory,
) : TwoFactorEnrollmentStepFragment(R.layout.two_factor_setup_methods_fragment) {
    override val viewModel: TwoFactorSetupMethodsViewModel by viewModels { factory.create() }
    override val title = R.string.two_factor_setup_methods_title
    override val inputHint = R.string.authenticator_app_nickname

    override fun onNextClicked() = viewModel.onAuthenticatorAppClicked()

    /**
     * super runs first so the base wiring is in place; the extra buttons then each report one
     * method choice.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_method_email).setOnClickListener { viewModel.onEmailClicked() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_method_phone).setOnClickListener { viewModel.onPhoneClicked() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_method_authy).setOnClickListener { viewModel.onAuthyClicked() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_method_symantec).setOnClickListener { viewModel.onSymantecClicked() }
    }
}

/**
 * The shared input takes the email address, and Help and the call event go to this step's view
 * model.
 */
class TwoFactorEmailEnrollmentFragment(factory: TwoFactorEmailEnrollmentViewModel.Factory) : TwoFactorEnrollmentStepFragment() {
    override val viewModel: TwoFactorEmailEnrollmentViewModel by viewModels { factory.create() }
    override val title = R.string.two_factor_email_enrollment_title
    override val inputHint = R.string.email_address
    /**
     * A getter, because the base reads this in onViewCreated, after the view model can be created.
     */
    override val callInstitution get() = viewModel.callInstitution

    override fun onNextClicked() = viewModel.onNextClicked()

    override fun onHelpClicked() = viewModel.onHelpClicked()
}

/**
 * The shared input holds the country code and phone number, while an email field in this layout
 * has its own listener and LiveData.
 */
class TwoFactorAuthyEnrollmentFragment(
    factory: TwoFactorAuthyEnrollmentViewModel.Factory,
) : TwoFactorEnrollmentStepFragment(R.layout.two_factor_authy_enrollment_fragment) {
    override val viewModel: TwoFactorAuthyEnrollmentViewModel by viewModels { factory.create() }
    override val title = R.string.two_factor_authy_enrollment_title
    override val inputHint = R.string.country_code_and_phone_number
    override val callInstitution get() = viewModel.callInstitution

    override fun onNextClicked() = viewModel.onNextClicked()

    override fun onHelpClicked() = viewModel.onHelpClicked()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The email field is separate from viewState.input: edits go to onEmailChanged, and the
        // email LiveData writes back through setTextIfChanged.
        val email = ViewCompat.requireViewById<EditText>(view, R.id.two_factor_authy_email)
        email.addAfterTextChangedListenerWithString(viewModel::onEmailChanged)
        viewModel.email.observe(viewLifecycleOwner) { email.setTextIfChanged(it) }
    }
}

/**
 * The shared input takes the Symantec credential id.
 */
class TwoFactorSymantecEnrollmentFragment(factory: TwoFactorSymantecEnrollmentViewModel.Factory) : TwoFactorEnrollmentStepFragment() {
    override val viewModel: TwoFactorSymantecEnrollmentViewModel by viewModels { factory.create() }
    override val title = R.string.use_symantec_vip
    override val inputHint = R.string.symantec_credential_id
    override val callInstitution get() = viewModel.callInstitution

    override fun onNextClicked() = viewModel.onNextClicked()

    override fun onHelpClicked() = viewModel.onHelpClicked()
}
