package com.welnemex.grip.signin

/**
 * The screen of the sign-in flow that is showing. Each step is one screen; the two-factor steps
 * carry where the two-factor flow was entered from, which decides where it goes when it ends.
 */
sealed class SignInStep {
    object Startup : SignInStep()
    object Welcome : SignInStep()
    object PreCredentialsEula : SignInStep()
    object EnrollmentEula : SignInStep()
    object PostVerificationEula : SignInStep()
    object Credentials : SignInStep()
    object Questions : SignInStep()
    object Options : SignInStep()
    object PasswordManagement : SignInStep()
    object UsernameManagement : SignInStep()
    object RecoveryResetPassword : SignInStep()
    object BillPayQuery : SignInStep()
    object BillPayCredentials : SignInStep()
    object BillPayQuestions : SignInStep()
    object BillPayOptions : SignInStep()
    object Profile : SignInStep()
    object Passcode : SignInStep()
    object UserLookup : SignInStep()
    object EnrollmentCredentials : SignInStep()
    object RecoveryLookup : SignInStep()
    object RecoveryMagicLinkChannelSelection : SignInStep()
    object RecoveryMagicLinkSent : SignInStep()
    object RecoveryMagicLinkVerify : SignInStep()
    data class TwoFactorFlow(val entryPoint: TwoFactorEntryStep) : SignInStep()
}
