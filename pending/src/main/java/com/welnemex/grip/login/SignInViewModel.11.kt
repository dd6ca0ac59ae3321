package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase.Result
import com.welnemex.android.utils.execute
import com.welnemex.grip.R
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInViewState
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel

/**
 * One view model serves every sign-in, enrollment and recovery screen. Each interface exposes one
 * screen's actions, and all of them change the same sign-in state through performSignInUpdate.
 */
class SignInViewModel(application: Application) : AndroidViewModel(application),
    SignInWelcomeViewModel,
    SignInEulaViewModel,
    SignInCredentialsViewModel,
    SignInQuestionsViewModel,
    SignInOptionsViewModel,
    SignInPasswordManagementViewModel,
    SignInBillPayViewModel,
    SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel,
    SignInNavigationHandler {

    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase

    /**
     * Loads the user's two-factor enrollments and opens code verification for the default method.
     * It falls back to the selection screen or an error when no default can be matched. A result
     * not handled below produces no state update.
     */
    private fun showUserEnrollmentTwoFactorVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result ->
            if (result is Result.Success) {
                // Scopes the enrollments so their list and default fields can be read without a
                // qualifier.
                with(result.enrollments) {
                    // Picks the enrolled method that matches the user's default two-factor settings
                    when (val method = enrolledAuthMethods.find {
                        // Email, phone and external authenticator enrollments match on their own
                        // id. Authy and Symantec match on the default auth method alone, so the
                        // first such enrollment in list order wins.
                        when (it) {
                            is TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY
                            is TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }) {
                        is TwoFactorAuthEmailEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.EMAIL,
                                deliveryMethod = null,
                                email = method.email,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthyEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.AUTHY,
                                deliveryMethod = defaultDeliveryMethod,
                                email = method.email,
                                phone = method.phone,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthPhoneEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.WELNEMEX_OTP,
                                deliveryMethod = defaultDeliveryMethod,
                                email = method.email,
                                phone = method.phoneNumber,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthSymantecEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.SYMANTEC_VIP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorExternalAuthenticatorEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showNewUserEnrollmentTwoFactorCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.TOTP,
                                deliveryMethod = defaultDeliveryMethod,
                                email = null,
                                phone = null,
                                nickname = method.nickname
                            )
                        )

                        // No enrollment matched the defaults. An empty list means there is nothing
                        // to verify with, so an error asks the user to contact the institution.
                        // Otherwise the user picks a method on the selection screen.
                        null -> {
                            if (enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                                        R.string.oops_something_went_wrong_please_contact_your_institution_for_help
                                    )
                                )
                            } else {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showNewUserEnrollmentTwoFactorVerificationSelectionScreen()
                                )
                            }
                        }
                    }
                }
            } else if (result == Result.DoSError) {
                // A DoS result is reported to the user as a session timeout.
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.your_session_has_timed_out_please_try_again_later
                    )
                )
            } else if (result == Result.GenericFailure || result == Result.NoEnrolledInfo) {
                // A general failure and missing enrollment info share one retry-later message.
                // This is distinct from the contact-your-institution message used for an empty
                // enrollment list.
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.oops_something_went_wrong_please_try_again_later
                    )
                )
            } else if (result == Result.UnauthorizedUser) {
                // Unauthorized users leave this flow through the shared two-factor handler instead
                // of seeing an error message here.
                handleTwoFactorUnauthorizedUser()
            }
        }
    }

    private fun showChangePassword() {
        // Carries the username and password already typed on the credentials screen into the
        // change-password state.
        performSignInUpdate(
            SignInModelStateUpdates.showChangePassword(
                oldUsername = viewState.value.credentialsState.username,
                oldPassword = viewState.value.credentialsState.password
            )
        )
        // Rules are requested only after the change-password state is set, so this call follows
        // the screen change.
        loadPasswordRules()
    }

    private fun showChangeUsername() {
        performSignInUpdate(SignInModelStateUpdates.showChangeUsername())
    }

    private fun showUserLookup() {
        performSignInUpdate(SignInModelStateUpdates.showUserLookup())
    }

    private fun showEnrollmentCredentials() {
        performSignInUpdate(SignInModelStateUpdates.showEnrollmentCredentialsCreation())
        // Credentials rules are requested after the creation screen state is set.
        loadCredentialsRules()
    }

    private fun showRecoveryTwoFactorVerification() {
        performSignInUpdate(SignInModelStateUpdates.showRecoveryTwoFactorEnrollment())
    }

    /**
     * Recovery version of the enrollment lookup. It differs in filtering out an unrecognized
     * delivery method and in the screens it opens.
     */
    private fun showRecoveryTwoFactorCodeVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result ->
            if (result is Result.Success) {
                with(result.enrollments) {
                    // A delivery method the client doesn't recognize counts as no delivery method
                    val deliveryMethod: DeliveryMethod? = defaultDeliveryMethod.takeIf {
                        it != DeliveryMethod.NOT_RECOGNIZED_BY_CLIENT
                    }
                    // Authy and phone enrollments match only when a recognized delivery method
                    // exists. Otherwise they are skipped, and with no other match a non-empty
                    // enrollment list leads to the selection screen.
                    when (val method = enrolledAuthMethods.find {
                        when (it) {
                            is TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY && deliveryMethod != null
                            is TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId && deliveryMethod != null
                            is TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }) {
                        is TwoFactorAuthEmailEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.EMAIL,
                                deliveryMethod = null,
                                email = method.email,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthyEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.AUTHY,
                                deliveryMethod = deliveryMethod,
                                email = method.email,
                                phone = method.phone,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthPhoneEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.WELNEMEX_OTP,
                                deliveryMethod = deliveryMethod,
                                email = method.email,
                                phone = method.phoneNumber,
                                nickname = null
                            )
                        )

                        is TwoFactorAuthSymantecEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = null,
                                authMethod = AuthMethod.SYMANTEC_VIP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = null
                            )
                        )

                        is TwoFactorExternalAuthenticatorEnrollment -> performSignInUpdate(
                            SignInModelStateUpdates.showRecoveryCodeVerification(
                                enrollmentId = method.id.id,
                                authMethod = AuthMethod.TOTP,
                                deliveryMethod = null,
                                email = null,
                                phone = null,
                                nickname = method.nickname
                            )
                        )

                        // Same fallback as enrollment: an empty list gives the
                        // contact-your-institution error, and any other list gives the recovery
                        // selection screen.
                        null -> {
                            if (enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                                        R.string.oops_something_went_wrong_please_contact_your_institution_for_help
                                    )
                                )
                            } else {
                                performSignInUpdate(
                                    SignInModelStateUpdates.showRecoveryCodeVerificationSelectionScreen()
                                )
                            }
                        }
                    }
                }
            } else if (result == Result.DoSError) {
                // A DoS result is shown as a session timeout, as in enrollment.
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.your_session_has_timed_out_please_try_again_later
                    )
                )
            } else if (result == Result.GenericFailure || result == Result.NoEnrolledInfo) {
                // A general failure and missing enrollment info get the same retry-later message.
                performSignInUpdate(
                    SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(
                        R.string.oops_something_went_wrong_please_try_again_later
                    )
                )
            } else if (result == Result.UnauthorizedUser) {
                // Unauthorized users are routed through the shared two-factor handler.
                handleTwoFactorUnauthorizedUser()
            }
        }
    }
}
