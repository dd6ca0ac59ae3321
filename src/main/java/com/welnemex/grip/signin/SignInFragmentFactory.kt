/*
 * Maps the sign-in flow onto fragments in two directions: the factory tells the fragment manager
 * how to build each sign-in screen class, and screen() tells the flow host which class the current
 * step needs. SignInFlowFragment calls screen() on every state, replaces its child only when the
 * class differs, and the manager builds the new fragment from classToFragmentPairs. A
 * TwoFactorFlow step maps to the two-factor navigation host, and twoFactorStart then picks that
 * graph's start destination and arguments from the step's entry point.
 */
package com.welnemex.grip.signin

import android.os.Parcelable
import androidx.fragment.app.Fragment
import arrow.core.Either
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorNavHostFragment
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.login.SignInCredentialsFragment
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.login.option.SignInOptionsFragment
import com.welnemex.grip.signin.eula.SignInEulaFragment
import com.welnemex.grip.signin.passcode.SignInPasscodeFragment
import com.welnemex.grip.signin.password.SignInPasswordManagementFragment
import com.welnemex.grip.signin.payment.SignInBillPayCredentialsFragment
import com.welnemex.grip.signin.payment.SignInBillPayQueryFragment
import com.welnemex.grip.signin.questions.SignInQuestionsFragment
import com.welnemex.grip.signin.username.SignInUsernameManagementFragment
import com.welnemex.grip.signin.username.SignInUsernameManagementViewModelFactory
import com.welnemex.grip.signin.welcome.SignInWelcomeFragment
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsFragment
import com.welnemex.grip.user.enrollment.UserLookupFragment
import com.welnemex.grip.user.profile.SignInAggregationUserProfileFragment
import com.welnemex.grip.user.profile.SignInAggregationUserProfileViewModelFactory
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory
import com.welnemex.grip.user.recovery.RecoveryLookupByUsernameFragment
import com.welnemex.grip.user.recovery.RecoveryLookupFragment
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionFragment
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentFragment
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyFragment

/**
 * Builds the sign-in screens (those without constructor arguments too, so that none is left to
 * the app's fragment factory while nobody is signed in); every one shares the activity's
 * SignInViewModel, made by [signInViewModelFactory] when a screen first reads it. The recovery
 * screens are RecoveryFragmentFactory's.
 */
class SignInFragmentFactory(
    signInViewModelFactory: () -> SignInViewModelFactory,
    usernameManagementViewModelFactory: () -> SignInUsernameManagementViewModelFactory,
    profileViewModelFactory: () -> SignInAggregationUserProfileViewModelFactory,
    recoveryFragmentFactory: () -> RecoveryFragmentFactory,
) : FeatureFragmentFactory {
    /**
     * Each entry pairs a class with a lambda, so a fragment is constructed only when the manager
     * asks for that class. The recovery pairs are appended last, and recoveryFragmentFactory() is
     * called once, when this list is built.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<Fragment>> = listOf(
        to(SignInFlowFragment::class.java) { SignInFlowFragment(signInViewModelFactory) },
        to(SignInWelcomeFragment::class.java) { SignInWelcomeFragment(signInViewModelFactory) },
        to(SignInCredentialsFragment::class.java) { SignInCredentialsFragment() },
        to(UserLookupFragment::class.java) { UserLookupFragment() },
        to(RecoveryLookupFragment::class.java) { RecoveryLookupFragment() },
        to(SignInEulaFragment::class.java) { SignInEulaFragment(signInViewModelFactory) },
        to(SignInQuestionsFragment::class.java) { SignInQuestionsFragment(signInViewModelFactory) },
        to(SignInOptionsFragment::class.java) { SignInOptionsFragment(signInViewModelFactory) },
        to(SignInPasswordManagementFragment::class.java) { SignInPasswordManagementFragment(signInViewModelFactory) },
        to(SignInUsernameManagementFragment::class.java) {
            // This screen has its own view model besides the shared one, so it gets both factory
            // providers; the profile screen below is built the same way.
            SignInUsernameManagementFragment(usernameManagementViewModelFactory, signInViewModelFactory)
        },
        to(SignInBillPayQueryFragment::class.java) { SignInBillPayQueryFragment(signInViewModelFactory) },
        to(SignInBillPayCredentialsFragment::class.java) { SignInBillPayCredentialsFragment(signInViewModelFactory) },
        to(SignInAggregationUserProfileFragment::class.java) {
            SignInAggregationUserProfileFragment(profileViewModelFactory, signInViewModelFactory)
        },
        to(SignInPasscodeFragment::class.java) { SignInPasscodeFragment(signInViewModelFactory) },
        to(SignInEnrollmentCredentialsFragment::class.java) { SignInEnrollmentCredentialsFragment(signInViewModelFactory) },
    ) + recoveryFragmentFactory().classToFragmentPairs
}

/**
 * The screen the sign-in host shows for this state's step. The two-factor steps are shown by the
 * two-factor flow's own screens, in their navigation host, opened at [twoFactorStart].
 */
fun SignInViewState.screen(): Class<out Fragment> = when (step) {
    // Startup and Welcome map to the same class, so moving from one to the other keeps the same
    // fragment, because the host replaces its child only when the class differs.
    SignInStep.Startup,
    SignInStep.Welcome -> SignInWelcomeFragment::class.java
    // The three EULA steps share one screen, which reads eulaState whichever step set it.
    SignInStep.PreCredentialsEula,
    SignInStep.EnrollmentEula,
    SignInStep.PostVerificationEula -> SignInEulaFragment::class.java
    // The when has no else branch, so a new SignInStep won't compile until it gets a screen here.
    SignInStep.Credentials -> SignInCredentialsFragment::class.java
    // Bill pay questions reuse the login questions screen; their questionsState carries a taskId
    // and the login one does not.
    SignInStep.Questions,
    SignInStep.BillPayQuestions -> SignInQuestionsFragment::class.java
    SignInStep.Options,
    SignInStep.BillPayOptions -> SignInOptionsFragment::class.java
    // Recovery's password reset uses the password management screen, with only the username in its
    // state.
    SignInStep.PasswordManagement,
    SignInStep.RecoveryResetPassword -> SignInPasswordManagementFragment::class.java
    SignInStep.UsernameManagement -> SignInUsernameManagementFragment::class.java
    SignInStep.BillPayQuery -> SignInBillPayQueryFragment::class.java
    SignInStep.BillPayCredentials -> SignInBillPayCredentialsFragment::class.java
    SignInStep.Profile -> SignInAggregationUserProfileFragment::class.java
    SignInStep.Passcode -> SignInPasscodeFragment::class.java
    SignInStep.UserLookup -> UserLookupFragment::class.java
    SignInStep.EnrollmentCredentials -> SignInEnrollmentCredentialsFragment::class.java
    // The class depends on the lookup info as well as the step: Left (account info) picks the
    // account lookup screen, Right picks lookup by username, so changing lookupInfo alone swaps
    // the screen.
    SignInStep.RecoveryLookup -> when (recoveryLookupState.lookupInfo) {
        is Either.Left -> RecoveryLookupFragment::class.java
        is Either.Right -> RecoveryLookupByUsernameFragment::class.java
    }
    // Each magic link step has its own screen.
    SignInStep.RecoveryMagicLinkChannelSelection -> RecoveryMagicLinkChannelSelectionFragment::class.java
    SignInStep.RecoveryMagicLinkSent -> RecoveryMagicLinkSentFragment::class.java
    SignInStep.RecoveryMagicLinkVerify -> RecoveryMagicLinkVerifyFragment::class.java
    is SignInStep.TwoFactorFlow -> TwoFactorNavHostFragment::class.java
}

/**
 * The two-factor screen the flow opens on, with its arguments: enrollment at the intro, the
 * enrolled methods to choose from, or the routing screen that sends the user to his method's code.
 */
fun TwoFactorEntryStep.twoFactorStart(): Pair<Int, Parcelable> = when (this) {
    // The three enrollment entries, whichever flow they came from, open at the intro with the same
    // Args object, so the arguments do not show which flow started the graph.
    TwoFactorEntryStep.LoginUserTwoFactorEnrollment,
    TwoFactorEntryStep.RecoveryUserTwoFactorEnrollment,
    TwoFactorEntryStep.NewUserEnrollmentTwoFactorEnrollment -> TwoFactorDestinations.TwoFactorIntro.id to TwoFactorDestinations.TwoFactorIntro.Args
    // The selection entries likewise share one destination and Args. The verify-code entries below
    // all go to the routing screen; LoginVerifyCode passes codeId and phoneNumber where the other
    // two pass enrollmentId and phone, and no entry's email field is passed on.
    TwoFactorEntryStep.LoginTwoFactorSelectionScreen,
    TwoFactorEntryStep.RecoveryTwoFactorSelectionScreen,
    TwoFactorEntryStep.NewUserEnrollmentTwoFactorSelectionScreen ->
        TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.id to TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.Args
    is TwoFactorEntryStep.LoginVerifyCode -> TwoFactorDestinations.TwoFactorRoutingScreen.id to
        TwoFactorDestinations.TwoFactorRoutingScreen.Args(authMethod, codeId, deliveryMethod, phoneNumber, totpNickname)
    is TwoFactorEntryStep.RecoveryVerifyCode -> TwoFactorDestinations.TwoFactorRoutingScreen.id to
        TwoFactorDestinations.TwoFactorRoutingScreen.Args(authMethod, enrollmentId, deliveryMethod, phone, nickname)
    is TwoFactorEntryStep.NewUserEnrollmentVerifyCode -> TwoFactorDestinations.TwoFactorRoutingScreen.id to
        TwoFactorDestinations.TwoFactorRoutingScreen.Args(authMethod, enrollmentId, deliveryMethod, phone, nickname)
}
