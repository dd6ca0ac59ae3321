/*
 * Holds the two-factor screens around choosing a method, plus the graph's routing start and its
 * success end. The Authy delivery screen and the enrolled-method screen send each tap to their
 * view models and redraw from the view state. Both show confirmation dialogs under the tag the
 * verification screen uses and route every dialog button and cancel back to the view model. The
 * routing fragment has no view and navigates as it resumes, to the destination that direction()
 * picks from the user's default method. The success screen returns its result under the same key
 * and username entry the verification screens use.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.welnemex.android.auth.R
import com.airbnb.epoxy.EpoxyRecyclerView
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.safeNavigate
import androidx.navigation.fragment.findNavController
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod

/** Authy enrollment: how the Authy codes are delivered. */
class TwoFactorAuthyDeliveryMethodsFragment(
    factory: TwoFactorAuthyDeliveryMethodsViewModel.Factory,
) : Fragment(R.layout.two_factor_authy_delivery_methods_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Read lazily, here only inside the view model factory, so the navigation arguments must be
     * set before the view model is first used.
     */
    private val args: TwoFactorDestinations.TwoFactorAuthyMethodSelection.Args by parcelableArgs()

    private val viewModel: TwoFactorAuthyDeliveryMethodsViewModel by viewModels {
        // The view model is created once, with the email, phone number and country code from the
        // arguments.
        factory.create(args.email, args.phoneNumber, args.countryCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = ViewCompat.requireViewById<Button>(view, R.id.two_factor_authy_text)
        val call = ViewCompat.requireViewById<Button>(view, R.id.two_factor_authy_call)
        val app = ViewCompat.requireViewById<Button>(view, R.id.two_factor_authy_app)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_step_error)
        val next = ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_next)
        ViewCompat.requireViewById<TextView>(view, R.id.two_factor_step_title).setText(R.string.two_factor_authy_enrollment_title)
        text.setOnClickListener { viewModel.onTextClicked() }
        call.setOnClickListener { viewModel.onPhoneCallClicked() }
        app.setOnClickListener { viewModel.onAuthyClicked() }
        next.setOnClickListener { viewModel.onNextClicked() }
        // Tapping the error banner acknowledges it.
        error.setOnClickListener { viewModel.onErrorAcknowledged() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_help).setOnClickListener { viewModel.onHelpClicked() }

        // Exactly one of the three buttons is selected when selectedMethod matches one of them,
        // and none is selected when it matches none.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            text.isSelected = state.selectedMethod == DeliveryMethod.SMS
            call.isSelected = state.selectedMethod == DeliveryMethod.VOICE
            app.isSelected = state.selectedMethod == DeliveryMethod.AUTHY
            next.isEnabled = state.isNextEnabled
            error.isVisible = state.errorBanner != null
            // A null banner hides the view and clears its text.
            error.text = state.errorBanner?.provideString(requireContext())
            // Only the second element of the dialog pair is rendered, under the verification
            // screen's dialog tag.
            renderConfirmationDialog(state.dialog?.second, TwoFactorVerificationFragment.CONFIRMATION_DIALOG)
        }
        viewModel.navigation.observeWith(this)
        viewModel.callInstitution.observeNonNull(viewLifecycleOwner) { requireContext().callPhoneNumber(it) }
        viewModel.navigateOnHighRiskError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorNeedsHighRiskAuth()
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
                ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    /**
     * The tag is ignored, so every dialog's buttons and cancel reach the same two view model
     * methods.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()
}

/** "Try another way": the enrolled methods, and for phone or Authy how the code is sent. */
class TwoFactorEnrolledAuthMethodSelectionFragment(
    factory: TwoFactorEnrolledAuthMethodSelectionViewModel.Factory,
) : Fragment(R.layout.two_factor_enrolled_methods_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Unlike its neighbours, this view model takes no navigation arguments.
     */
    private val viewModel: TwoFactorEnrolledAuthMethodSelectionViewModel by viewModels { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val methods = ViewCompat.requireViewById<LinearLayout>(view, R.id.two_factor_enrolled_methods)
        val deliveryMethods = ViewCompat.requireViewById<EpoxyRecyclerView>(view, R.id.two_factor_delivery_methods)
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_help).setOnClickListener { viewModel.onHelpClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            methods.removeAllViews()
            state.renderableItems.forEach { item ->
                methods.addView(
                    Button(requireContext()).apply {
                        text = item.title.provideString(context)
                        // The icon sits at the start of the button; each 0 means no drawable on
                        // that side.
                        setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                        contentDescription = getString(item.description)
                        setOnClickListener { viewModel.onAuthMethodClicked(item.type) }
                    },
                )
            }
            // The delivery list is shown only while showBottomSheetDialog is true.
            deliveryMethods.isVisible = state.showBottomSheetDialog
            // A null list gives no models. Each model's id is the name of deliveryMethod.first,
            // which Epoxy uses to match models between updates.
            deliveryMethods.setModels(
                state.deliveryMethodViewState.orEmpty().map { TwoFactorDeliveryMethodItemModel(it, viewModel::onDeliveryMethodClicked).id(it.deliveryMethod.first.name) },
            )
            // helpDialog is passed whole, whereas the other screens pass the second element of a
            // pair.
            renderConfirmationDialog(state.helpDialog, TwoFactorVerificationFragment.CONFIRMATION_DIALOG)
        }
        viewModel.navigation.observeWith(this)
        viewModel.callInstitution.observeNonNull(viewLifecycleOwner) { requireContext().callPhoneNumber(it) }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()
}

/** The two-factor graph's start: sends the user on to his default method, or to enrollment. */
class TwoFactorRoutingFragment : Fragment() {
    /**
     * This fragment passes no layout to Fragment(), so it has no view of its own.
     */
    private val args: TwoFactorDestinations.TwoFactorRoutingScreen.Args by parcelableArgs()

    /**
     * Navigation runs in onResume, so it happens again each time this fragment resumes, not only
     * when it is first shown.
     */
    override fun onResume() {
        super.onResume()
        findNavController().safeNavigate(args.direction())
    }
}

/** Where the routing screen sends a user whose default method is [authMethod]. */
internal fun TwoFactorDestinations.TwoFactorRoutingScreen.Args.direction(): NavDslDirection {
    val screen = TwoFactorDestinations.TwoFactorRoutingScreen
    // Every code-based method goes to the verification screen as a returning user, with the
    // enrollment id, delivery method and phone from these arguments.
    fun verification(type: VerificationType) = NavDslDirection(
        screen.toTwoFactorVerification,
        TwoFactorDestinations.TwoFactorVerificationScreen.Args(enrollmentId, type, deliveryMethod, null, phone, TwoFactorEntryPoint.RETURNING_USER),
    )
    // The action picks the destination, and isSymantecAuth tells the authenticator screen which
    // device kind it serves.
    fun appVerification(action: Int, isSymantecAuth: Boolean) = NavDslDirection(
        action,
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args(enrollmentId, null, nickname, isSymantecAuth, TwoFactorEntryPoint.RETURNING_USER),
    )
    // Because when is used as an expression, it must cover every AuthMethod value plus null, so a
    // new AuthMethod value needs a branch here. For example, EMAIL leads to verification with
    // VerificationType.EMAIL, and TOTP leads to the external-auth screen with isSymantecAuth
    // false.
    return when (authMethod) {
        // With no default method the user is not enrolled yet, so the user starts enrollment at
        // the intro.
        null -> NavDslDirection(screen.toTwoFactorIntro, TwoFactorDestinations.TwoFactorIntro.Args)
        AuthMethod.WELNEMEX_OTP -> verification(VerificationType.PHONE)
        AuthMethod.EMAIL -> verification(VerificationType.EMAIL)
        AuthMethod.AUTHY -> verification(VerificationType.AUTHY)
        AuthMethod.TOTP -> appVerification(screen.toExternalAuthVerification, false)
        AuthMethod.SYMANTEC_VIP -> appVerification(screen.toSymantecVerification, true)
    }
}

/** The end of enrollment: the method is set up. Done hands the signed-in result to the host, as a verification does. */
class TwoFactorSuccessFragment : Fragment(R.layout.two_factor_success_fragment) {
    /**
     * newUserName is the only argument used, and only when Done is tapped.
     */
    private val args: TwoFactorDestinations.TwoFactorSuccessScreen.Args by parcelableArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap sets the fragment result again; the host receives the same key and bundle shape
        // it gets from a completed verification.
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_next).setOnClickListener {
            setFragmentResult(TwoFactorVerificationFragment.RESULT_KEY, bundleOf(TwoFactorVerificationFragment.USERNAME to args.newUserName))
        }
    }
}
