/*
 * Lets the user type a code from an authenticator app or a Symantec VIP device and verifies it,
 * both during enrollment and during sign-in. The initial state comes from the navigation args,
 * plus a flag that is true when the repository already lists more than one enrolled method.
 * onVerifyClicked chooses TOTP or SYMANTEC_VIP from the args and sends the trimmed code together
 * with a payload from NuDetectManager. Success goes to the success screen when the entry point is
 * ENROLLMENT, and otherwise emits the username. Other failures set a banner or show a
 * non-cancelable dialog, and the dialog's OK button fires the matching one-shot event through
 * onDialogClicked.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase
import com.welnemex.android.utils.DispatcherProvider
import java.util.UUID

/**
 * Tags the dialog held in the view state so that onDialogClicked knows which event the positive
 * button should fire.
 */
enum class TwoFactorExternalAuthenticatorDialogType {
    DISMISS,
    HANDLE_UNAUTHORIZED_USER,
    NEEDS_HIGH_RISK,
}

/** Verifies a code from an authenticator app or a Symantec VIP device. */
class TwoFactorExternalAuthenticatorViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val verifyUseCase: SignInTwoFactorCodeVerificationUseCase,
    enrollmentRepository: TwoFactorEnrollmentsRepository,
    dispatchers: DispatcherProvider,
    private val nuDetectManager: NuDetectManager,
    args: TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args,
) : ViewModel() {

    /**
     * Built once from the args and from a single read of the repository's current enrollments. If
     * there are no enrollments the list is empty, its size is 0 and the flag is false; with two
     * methods it is true. Later changes in the repository are not observed.
     */
    val viewState = NonNullMutableLiveData(
        TwoFactorExternalAuthenticatorViewState(
            null,
            args.secret,
            "",
            args.nickname,
            null,
            null,
            enrollmentRepository.enrollments.value.orNull()?.enrolledAuthMethods.orEmpty().size > 1,
            false,
            args.entryPoint,
            args.isSymantecAuth,
        ),
    )
    val navigation = NavigationLiveEvent()
    /**
     * Carries the verified username when verification succeeds outside enrollment.
     */
    val verificationComplete = SingleLiveEvent<String>()
    /**
     * Carries the local user id when the result reports that the user already exists.
     */
    val existingUserFound = SingleLiveEvent<UUID>()
    val callInstitution = SingleLiveEvent<String>()
    val navigateOnHighRiskError = SingleLiveEvent<Unit>()
    val navigateOnUnauthorizedUserError = SingleLiveEvent<Unit>()

    init {
        // Copies each institution phone number into the view state, where onHelpClicked reads it;
        // until the first emission help does nothing.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionSupportPhoneNumber = institution.phoneNumber) }
        }
    }

    fun onUpClicked() = navigation.navigateBack()

    /**
     * A new code clears the error banner, so an error about the old code does not stay on screen.
     */
    fun setVerificationCode(code: String) = viewState.update { it.copy(verificationCode = code, showErrorBanner = null) }

    fun onHelpClicked() {
        viewState.value.institutionSupportPhoneNumber?.let { callInstitution.value = it }
    }

    fun tryAnotherWay() = navigation.navigate(
        TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toTryAnotherWay,
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.Args,
    )

    fun onVerifyClicked() {
        val state = viewState.value
        // Ignores taps while the code cannot be verified or a request is already running, so only
        // one verification is in flight.
        if (!state.isVerifyEnabled || state.loading) return
        viewState.update { it.copy(loading = true, showErrorBanner = null) }
        val method = if (state.isSymantecAuth) VerifyAuthMethod.SYMANTEC_VIP else VerifyAuthMethod.TOTP
        // Sends the trimmed code, or "" when the code is null. Existing methods are deleted only
        // for the ENROLLMENT entry point, rememberDevice and deliveryMethod are null, and the
        // fraud payload is fetched at the moment of sending.
        verifyUseCase.execute(
            SignInTwoFactorCodeVerificationUseCase.Params(
                method = method,
                code = state.verificationCode.orEmpty().trim(),
                rememberDevice = null,
                deleteExistingMethod = state.entryPoint == TwoFactorEntryPoint.ENROLLMENT,
                deliveryMethod = null,
                pinsAndToken = nuDetectManager.getPayload(),
            ),
        ) { result ->
            viewState.update { it.copy(loading = false) }
            // Branches on the state captured before the request, so the entry point and method
            // used here are the ones that were sent.
            when (result) {
                is SignInTwoFactorCodeVerificationUseCase.Result.Success ->
                    if (state.entryPoint == TwoFactorEntryPoint.ENROLLMENT) {
                        navigation.navigate(
                            TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toSuccessFragment,
                            TwoFactorDestinations.TwoFactorSuccessScreen.Args(method, null, result.username),
                        )
                    } else {
                        verificationComplete.value = result.username
                    }
                is SignInTwoFactorCodeVerificationUseCase.Result.ExistingUserFound -> existingUserFound.value = result.localUserId
                // A wrong code empties the field so the user must type a new one, and shows the
                // incorrect-code banner.
                SignInTwoFactorCodeVerificationUseCase.Result.IncorrectCode ->
                    viewState.update { it.copy(verificationCode = "", showErrorBanner = R.string.verification_code_incorrect) }
                // DoS and generic failures keep the typed code and only set a banner.
                SignInTwoFactorCodeVerificationUseCase.Result.DoSError ->
                    viewState.update { it.copy(showErrorBanner = R.string.too_many_verification_attempts_please_try_again_later) }
                SignInTwoFactorCodeVerificationUseCase.Result.GenericFailure ->
                    viewState.update { it.copy(showErrorBanner = R.string.oops_something_went_wrong) }
                // A user who must enroll first is sent into the enrollment flow at its intro
                // screen.
                SignInTwoFactorCodeVerificationUseCase.Result.MustEnrollIn2FA -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toEnrollmentFlow,
                    TwoFactorDestinations.TwoFactorIntro.Args,
                )
                // Session problems show a blocking dialog instead of a banner, and navigation
                // waits for the user to press OK.
                SignInTwoFactorCodeVerificationUseCase.Result.NeedsHighRiskAuth ->
                    showDialog(TwoFactorExternalAuthenticatorDialogType.NEEDS_HIGH_RISK, R.string.please_sign_in_again_to_continue)
                SignInTwoFactorCodeVerificationUseCase.Result.UnauthorizedUser ->
                    showDialog(TwoFactorExternalAuthenticatorDialogType.HANDLE_UNAUTHORIZED_USER, R.string.your_session_is_no_longer_valid)
            }
        }
    }

    /**
     * Builds a non-cancelable dialog with only an OK button and stores it paired with its type;
     * the type is what onDialogClicked uses to pick the event.
     */
    private fun showDialog(type: TwoFactorExternalAuthenticatorDialogType, message: Int) = viewState.update {
        it.copy(
            dialog = type to ConfirmationDialogViewState(
                cancelable = false,
                message = message.asStringProvider(),
                positiveButton = R.string.ok.asStringProvider(),
            ),
        )
    }

    /**
     * Reads the dialog type before clearing it; if the order were swapped the type would already
     * be null and no event would fire. Any button other than positive only closes the dialog.
     */
    fun onDialogClicked(type: DialogButton) {
        if (type == DialogButton.POSITIVE) {
            when (viewState.value.dialog?.first) {
                TwoFactorExternalAuthenticatorDialogType.NEEDS_HIGH_RISK -> navigateOnHighRiskError.call()
                TwoFactorExternalAuthenticatorDialogType.HANDLE_UNAUTHORIZED_USER -> navigateOnUnauthorizedUserError.call()
                else -> Unit
            }
        }
        onDialogCancelled()
    }

    fun onDialogCancelled() = viewState.update { it.copy(dialog = null) }

    override fun onCleared() {
        super.onCleared()
        verifyUseCase.clear()
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val verifyUseCase: SignInTwoFactorCodeVerificationUseCase,
        private val enrollmentRepository: TwoFactorEnrollmentsRepository,
        private val dispatchers: DispatcherProvider,
        private val nuDetectManager: NuDetectManager,
    ) {
        /**
         * Takes the screen's args for each creation, because the initial state and the verify
         * method depend on them.
         */
        fun create(args: TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args): ViewModelProvider.Factory =
            viewModelFactory {
                TwoFactorExternalAuthenticatorViewModel(
                    observePrimaryInstitutionUseCase, verifyUseCase, enrollmentRepository, dispatchers, nuDetectManager, args,
                )
            }
    }
}
