/*
 * Fragments for the two-factor settings flow: a list of the user's methods, enrollment screens for
 * email, authenticator app, Authy and Symantec VIP, and code verification screens. Each fragment
 * lays out its views in code through SettingsScreen and gets its view model lazily from a
 * constructor-injected factory, some seeded with navigation arguments. Each also sets its toolbar
 * title in onResume. Each screen observes viewState to toggle buttons, show errors or render a
 * confirmation dialog, then turns view-model events into navigation. Those events go to the
 * high-risk authorization screen scoped to the screen's own destination id, to the shared success
 * screen, or to the hosting activity when the user is unauthorized.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import arrow.core.getOrElse
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.auth.twofactor.TwoFactorUnauthorizedUserCallback
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.navigation.SuccessNavigation
import com.welnemex.android.common.navigation.SuccessViewConfiguration
import com.welnemex.android.common.navigation.SuccessViewStyling
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecVerificationViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorVerificationViewModel
import com.welnemex.android.settings.presentation.security.HeaderButtonState
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorEmailEnrollmentViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorMethodsViewModel
import com.welnemex.android.settings.presentation.security.TwoFactorExternalAppNicknameViewModel

/**
 * Sends the given scope as the authorization screen's argument; every caller in this file passes
 * the id of its own destination, so the authorization is tied to the screen that asked for it.
 */
private fun Fragment.navigateToHighRisk(@IdRes action: Int, @IdRes scope: Int) =
    findNavController().navigate(action, HighRiskDestinations.Authorization.Args(scope).toBundle())

/**
 * The safe cast makes this a no-op when the hosting activity does not implement
 * TwoFactorUnauthorizedUserCallback; nothing else signals the unauthorized state.
 */
private fun Fragment.onUnauthorizedUser() =
    (activity as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()

/** Opens the shared two-factor success screen; its button returns to the methods list. */
private fun Fragment.navigateToTwoFactorSuccess(@IdRes action: Int, subtext: StringProvider) {
    // The subtext is resolved to a plain string with the current context here, so the success
    // screen gets fixed text rather than a provider.
    val configuration = SuccessViewConfiguration.Builder(getString(AuthR.string.two_factor_success_title), getString(R.string.ok))
        .withPrimaryMessage(subtext.provideString(requireContext()))
        .build()
    // Reuses the success title from the configuration; the colours are theme attributes, resolved
    // by the success screen rather than here.
    val styling = SuccessViewStyling(
        getString(AuthR.string.two_factor_success_title),
        R.drawable.graphic_generic_confirmation,
        R.attr.body_text_completed_color,
        R.drawable.icon_checkmark_24,
        R.attr.body_text_completed_color,
        R.attr.primary_content_background_color,
    )
    // Configuration, Back navigation and styling travel together as one parcelable argument
    // bundle.
    findNavController().navigate(action, CommonDestinations.Success.Args(configuration, SuccessNavigation.Back, styling).toBundle())
}

/** The user's two-factor methods, grouped by method. */
class SettingsTwoFactorMethodsFragment(
    private val factory: SettingsTwoFactorMethodsViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Created on first access and scoped to this fragment, so it survives view recreation while
     * the fragment lives.
     */
    val viewModel: SettingsTwoFactorMethodsViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val rows = screen.list()
        // Every emitted state rebuilds the list from scratch, so rows never pile up across
        // updates. Example: a non-Symantec method with one primary and one other verified item and
        // an ADD button yields 7 rows: header, primary label, Remove, second label, Make default,
        // Remove, Set up.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            rows.removeAllViews()
            state.methods.forEach { method ->
                SettingsScreen.row(rows, method.title.provideString(requireContext()))
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(method.image, 0, 0, 0)
                method.renderableVerifiedItems.forEach { item ->
                    val label = if (item.isPrimary) getString(R.string.two_factor_default_method, item.text) else item.text
                    SettingsScreen.row(rows, label)
                    // Make default is never offered for the primary item or for any Symantec VIP
                    // item.
                    if (!item.isPrimary && method.authMethod != AuthMethod.SYMANTEC_VIP) {
                        SettingsScreen.row(rows, getString(R.string.two_factor_make_default)) { viewModel.onMakePrimaryClicked(item.enrolledMethod) }
                    }
                    // Remove is offered for each verified item, the primary one included; the view
                    // model decides what happens next, possibly through the dialog.
                    SettingsScreen.row(rows, getString(R.string.remove)) { viewModel.onRemoveClicked(item.enrolledMethod) }
                }
                // The setup row appears only when the header button state is ADD; other states add
                // nothing after the items.
                if (method.buttonState == HeaderButtonState.ADD) {
                    SettingsScreen.row(rows, getString(AuthR.string.setup)) { viewModel.onAddClicked(method.authMethod) }
                }
            }
            // The tag lets renderConfirmationDialog find and update or dismiss the same dialog on
            // later states.
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        // Navigation events are destination action ids; two need extra arguments, the rest
        // navigate bare.
        viewModel.navigation.observe(viewLifecycleOwner) { action ->
            if (action == SettingsDestinations.TwoFactorAuthMethods.toHighRisk) {
                navigateToHighRisk(action, SettingsDestinations.TwoFactorAuthMethods.id)
            } else if (action == SettingsDestinations.TwoFactorAuthMethods.toSymantecEnrollment) {
                // Computed from the state at the moment of navigation: true only if a Symantec VIP
                // method already has at least one verified item.
                val hasSymantec = viewModel.viewState.value.methods.any { it.authMethod == AuthMethod.SYMANTEC_VIP && it.renderableVerifiedItems.isNotEmpty() }
                // The flag travels under HAS_SYMANTEC and is read back when the Symantec
                // enrollment view model is created.
                findNavController().navigate(action, Bundle().apply { putBoolean(SettingsTwoFactorSymantecEnrollmentFragment.HAS_SYMANTEC, hasSymantec) })
            } else {
                findNavController().navigate(action)
            }
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // Setting the title on each resume restores it after returning from screens that set their
        // own toolbar.
        setStandardToolbar(AuthR.string.two_factor_setup_methods_title.asStringProvider())
    }

    /**
     * The tag is ignored because this screen shows a single dialog, identified by DIALOG.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val DIALOG = "twoFactorMethodsDialog"
    }
}

class SettingsTwoFactorEmailEnrollmentFragment(
    private val factory: SettingsTwoFactorEmailEnrollmentViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: SettingsTwoFactorEmailEnrollmentViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Each edit is forwarded, so the view model can recompute isNextEnabled as the user types.
        screen.input(getString(AuthR.string.email_address), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, viewModel::onEmailEntered)
        val next = screen.button(getString(R.string.next)) { viewModel.onNextClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            next.isEnabled = state.isNextEnabled
            // A dialog is only ever shown from state, so it reappears correctly after view
            // recreation.
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        viewModel.navigation.observeWith(this)
        // The event payload is ignored; the action and scope are fixed for this screen.
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorEmailEnrollment.toHighRisk, SettingsDestinations.TwoFactorEmailEnrollment.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.two_factor_email_enrollment_title.asStringProvider())
    }

    /**
     * Every button and a cancel both just dismiss, so this dialog offers no choice that changes
     * the flow.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "emailEnrollmentDialog"
    }
}

class TwoFactorExternalAppNicknameFragment(
    private val factory: TwoFactorExternalAppNicknameViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    val viewModel: TwoFactorExternalAppNicknameViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Static explanatory text shown above the nickname field.
        screen.text(getString(AuthR.string.authenticator_app_enrollment_message))
        // Uses the input's default type; only the change listener is supplied.
        screen.input(getString(AuthR.string.authenticator_app_nickname), onChange = viewModel::onNicknameEntered)
        val next = screen.button(getString(R.string.next)) { viewModel.onNextClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            next.isEnabled = state.isNextEnabled
            renderConfirmationDialog(state.dialog, DIALOG)
        }
        // Further steps of the authenticator flow are driven by the view model's navigation
        // events.
        viewModel.navigation.observeWith(this)
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorAppNickname.toHighRisk, SettingsDestinations.TwoFactorAppNickname.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.use_an_authenticator_app.asStringProvider())
    }

    /**
     * As on the email screen, any button press or cancel only dismisses the dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogDismissed()
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogDismissed()

    private companion object {
        const val DIALOG = "nicknameDialog"
    }
}

class SettingsTwoFactorExternalAuthenticatorVerificationFragment(
    private val factory: SettingsTwoFactorExternalAuthenticatorViewModel.Factory,
) : Fragment() {

    /**
     * Arguments from the nickname step; the view model below needs the enrollment id, secret and
     * nickname from them.
     */
    private val args by parcelableArgs<SettingsDestinations.TwoFactorExternalAppVerification.Args>()
    val viewModel: SettingsTwoFactorExternalAuthenticatorViewModel by viewModels {
        factory.create(args.enrollmentId, args.secret, args.nickname)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // The secret is shown as text so it can be entered into an authenticator app by hand.
        screen.text(getString(R.string.authenticator_secret, viewModel.secret))
        screen.text(viewModel.instructions.provideString(requireContext()))
        screen.input(getString(R.string.verification_code), InputType.TYPE_CLASS_NUMBER, viewModel::onCodeEntered)
        // An empty text view reserved for errors; it shows an empty string when state.error is
        // null.
        val error = screen.text()
        val verify = screen.button(getString(R.string.verify)) { viewModel.onVerifyClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            verify.isEnabled = state.isVerifyEnabled
            // A null error clears any earlier message instead of leaving it on screen.
            error.text = state.error?.provideString(requireContext()).orEmpty()
        }
        // The event carries the success subtext as a StringProvider, resolved when the success
        // screen is built.
        viewModel.navigateToSuccess.observe(viewLifecycleOwner) {
            navigateToTwoFactorSuccess(SettingsDestinations.TwoFactorExternalAppVerification.toSuccess, it)
        }
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorExternalAppVerification.toHighRisk, SettingsDestinations.TwoFactorExternalAppVerification.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.two_factor_verification_title.asStringProvider())
    }
}

class SettingsTwoFactorAuthyEnrollmentFragment(
    private val factory: SettingsTwoFactorAuthyEnrollmentViewModel.Factory,
) : Fragment() {

    val viewModel: SettingsTwoFactorAuthyEnrollmentViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        screen.input(getString(AuthR.string.email_address), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, viewModel::onEmailEntered)
        // The country code field starts out filled with "1"; the user can overwrite it.
        screen.input(getString(R.string.country_code), InputType.TYPE_CLASS_PHONE, viewModel::onCountryCodeEntered).setText("1")
        screen.input(getString(R.string.phone_number), InputType.TYPE_CLASS_PHONE, viewModel::onPhoneEntered)
        val next = screen.button(getString(R.string.next)) { viewModel.onNextClicked() }
        // Only the Next button follows state; this screen renders no dialog or error text.
        viewModel.viewState.observe(viewLifecycleOwner) { next.isEnabled = it.isNextEnabled }
        // No high-risk or unauthorized events are observed here; the flow continues only through
        // navigation events.
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.two_factor_authy_enrollment_title.asStringProvider())
    }
}

class SettingsTwoFactorAuthyDeliveryMethodsFragment(
    private val factory: SettingsTwoFactorAuthyDeliveryMethodsViewModel.Factory,
) : Fragment() {

    private val args by parcelableArgs<SettingsDestinations.TwoFactorAuthyDeliveryMethods.Args>()
    /**
     * The whole argument object is passed on, unlike the other screens, which unpack single
     * fields.
     */
    val viewModel: SettingsTwoFactorAuthyDeliveryMethodsViewModel by viewModels { factory.create(args) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val methods = screen.list()
        // Rows are built once from deliveryMethods, not from viewState, so the set of choices is
        // fixed for this view. AUTHY and VOICE get their own labels; any other delivery method is
        // labelled as a text message.
        viewModel.deliveryMethods.forEach { method ->
            val title = when (method) {
                DeliveryMethod.AUTHY -> getString(AuthR.string.send_code_via_authy_app)
                DeliveryMethod.VOICE -> getString(R.string.phone_call)
                else -> getString(R.string.text_message)
            }
            SettingsScreen.row(methods, title) { viewModel.onDeliveryMethodClicked(method) }
        }
        val error = screen.text()
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            methods.isEnabled = !state.isLoading
            error.text = state.error?.provideString(requireContext()).orEmpty()
        }
        viewModel.navigation.observeWith(this)
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorAuthyDeliveryMethods.toHighRisk, SettingsDestinations.TwoFactorAuthyDeliveryMethods.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.authy.asStringProvider())
    }
}

/** Verifies the first code of a phone, email or Authy enrollment. */
class SettingsTwoFactorVerificationFragment(
    private val factory: SettingsTwoFactorVerificationViewModel.Factory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val args by parcelableArgs<SettingsDestinations.TwoFactorVerificationScreen.Args>()
    val viewModel: SettingsTwoFactorVerificationViewModel by viewModels {
        // All six arguments go to the view model; email and phone number may be null, as the
        // checks below show.
        factory.create(args.enrollmentId, args.verificationType, args.deliveryMethod, args.email, args.phoneNumber, args.countryCode)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // Shows the email when present, otherwise the phone number, otherwise an empty string.
        // Example: email null, phone present gives the phone; both present gives the email.
        val sentTo = screen.text(getString(R.string.code_sent_to, args.email ?: args.phoneNumber.orEmpty()))
        // Hidden only when both email and phone number are null, for instance when the code comes
        // from an app.
        sentTo.visibility = if (args.email == null && args.phoneNumber == null) View.GONE else View.VISIBLE
        // The field cleared after a wrong code echoes back here; only the user's own edits clear its message.
        val code = screen.input(getString(R.string.verification_code), InputType.TYPE_CLASS_NUMBER) {
            if (it != viewModel.viewState.value.verificationCode) viewModel.setVerificationCode(it)
        }
        val error = screen.text()
        val verify = screen.button(getString(R.string.verify)) { viewModel.onVerifyClicked() }
        screen.button(getString(R.string.resend_code)) { viewModel.onResendCodeClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            code.setTextIfDifferent(state.verificationCode)
            verify.isEnabled = state.isVerifyEnabled
            // inputError is a string resource id, resolved here; null yields an empty error line.
            error.text = state.inputError?.let(::getString).orEmpty()
            // The dialog state is a pair and only its second element is rendered; the first is
            // left to the view model.
            renderConfirmationDialog(state.dialog?.second, DIALOG)
        }
        // Each event shows one short toast with the text it carries, for example after a code is
        // resent.
        viewModel.sentCodeToast.observe(viewLifecycleOwner) { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
        viewModel.navigateToSuccess.observe(viewLifecycleOwner) {
            navigateToTwoFactorSuccess(SettingsDestinations.TwoFactorVerificationScreen.toSuccess, it)
        }
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorVerificationScreen.toHighRisk, SettingsDestinations.TwoFactorVerificationScreen.id)
        }
        // This screen's unauthorized event is named handleAuthenticationError but leads to the
        // same activity callback.
        viewModel.handleAuthenticationError.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        viewModel.navigation.observeWith(this)
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.two_factor_verification_title.asStringProvider())
    }

    /**
     * Dialog results go back to the view model with the button type; the tag is unused since one
     * dialog is shown.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)
    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    private companion object {
        const val DIALOG = "verificationDialog"
    }
}

class SettingsTwoFactorSymantecEnrollmentFragment(
    private val factory: SettingsTwoFactorSymantecEnrollmentViewModel.Factory,
) : Fragment() {

    val viewModel: SettingsTwoFactorSymantecEnrollmentViewModel by viewModels {
        // Reads the flag set by the methods list; a missing argument bundle or key yields false.
        factory.create(arguments?.getBoolean(HAS_SYMANTEC) ?: false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        // The credential id field uses the default input type; each change updates the view model.
        screen.input(getString(AuthR.string.symantec_credential_id), onChange = viewModel::onCredentialIdEntered)
        val error = screen.text()
        val next = screen.button(getString(R.string.next)) { viewModel.onNextClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            next.isEnabled = state.isNextEnabled
            // Error text is cleared whenever the state carries no error.
            error.text = state.error?.provideString(requireContext()).orEmpty()
        }
        viewModel.navigation.observeWith(this)
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorSymantecEnrollment.toHighRisk, SettingsDestinations.TwoFactorSymantecEnrollment.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.use_symantec_vip.asStringProvider())
    }

    /**
     * Public so the methods list can put the flag into this fragment's arguments under the same
     * key.
     */
    companion object {
        /** Whether the user has a Symantec device enrolled already, so this one is added as a token. */
        const val HAS_SYMANTEC = "hasSymantec"
    }
}

class SettingsTwoFactorSymantecVerificationFragment(
    private val factory: SettingsTwoFactorSymantecVerificationViewModel.Factory,
) : Fragment() {

    private val args by parcelableArgs<SettingsDestinations.TwoFactorSymantecVerification.Args>()
    /**
     * Only the credential id from the enrollment step is needed to build the view model.
     */
    val viewModel: SettingsTwoFactorSymantecVerificationViewModel by viewModels { factory.create(args.credentialId) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        screen.text(getString(AuthR.string.enter_the_security_code_from_your_symantec_vip_device_below))
        // Numeric keyboard for the device's security code; each edit goes to onCodeEntered.
        screen.input(getString(R.string.verification_code), InputType.TYPE_CLASS_NUMBER, viewModel::onCodeEntered)
        val error = screen.text()
        val verify = screen.button(getString(R.string.verify)) { viewModel.onVerifyClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            verify.isEnabled = state.isVerifyEnabled
            // A null error clears the message, so a stale failure does not stay after a new
            // attempt.
            error.text = state.error?.provideString(requireContext()).orEmpty()
        }
        viewModel.navigateToSuccess.observe(viewLifecycleOwner) {
            // Success uses the shared helper, so this flow lands on the same success screen as the
            // other verification screens.
            navigateToTwoFactorSuccess(SettingsDestinations.TwoFactorSymantecVerification.toSuccess, it)
        }
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            navigateToHighRisk(SettingsDestinations.TwoFactorSymantecVerification.toHighRisk, SettingsDestinations.TwoFactorSymantecVerification.id)
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) { onUnauthorizedUser() }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        setStandardToolbar(AuthR.string.two_factor_verification_title.asStringProvider())
    }
}
