/*
 * Drives the two-factor settings view models against the server session owned by a
 * `SettingsSession`, one fresh session per test instance. Each test calls a view model's input
 * handlers, waits with `idleMain` for navigation, a dialog or an error, then checks the navigation
 * args or view state. The shared `TwoFactorEnrollmentsRepository` is filled by fetch and verify
 * use cases, and both the methods view model and the assertions read it. Server answers come back
 * on other threads, so each network step is followed by a wait on the main looper.
 */
package com.welnemex.android.settings

import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteSymantecCredentialUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorEmailEnrollmentViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorMethodsViewModel
import com.welnemex.android.settings.presentation.security.TwoFactorExternalAppNicknameViewModel
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import arrow.core.Either
import arrow.core.right
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecAddTokenUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.settings.presentation.SettingsTwoFactorSymantecVerificationViewModel
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.model.UserVo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The two-factor methods list and adding an email or an authenticator app, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTwoFactorMethodsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own session,
     * server and database; `tearDown` closes the server.
     */
    private val session = SettingsSession()
    private val d = session.dispatchers
    private val twoFactor = KtorTwoFactorNetworkService(session.server.ktor, session.server.errorHandler)
    /**
     * One repository per test, shared by the list view model, the delete and default use cases,
     * and the Symantec verification, so changes made by one are seen by the others.
     */
    private val repository = TwoFactorEnrollmentsRepository()

    @After
    fun tearDown() = session.close()

    /**
     * Returns the view model after waiting for either outcome, navigation on success or a dialog
     * on refusal, so callers can check whichever one arrived.
     */
    private fun enrollEmail(email: String) =
        SettingsTwoFactorEmailEnrollmentViewModel(session.primaryInstitution, TwoFactorEnrollEmailAuthUseCase(twoFactor, d), d).apply {
            onEmailEntered(email)
            onNextClicked()
            // `viewState.value` is read without a null check, so the view model must always hold a
            // state.
            idleMain { navigation.value != null || viewState.value.dialog != null }
        }

    @Test
    fun anEnrolledEmailGoesToVerificationAndASecondTimeIsRefused() {
        val first = enrollEmail("jordan.work@example.com")
        // Reading the direction before waiting would throw; `enrollEmail` has already waited.
        val direction = first.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorEmailEnrollment.toVerificationScreen, direction.actionId)
        val args = direction.args as SettingsDestinations.TwoFactorVerificationScreen.Args
        assertEquals(VerificationType.EMAIL to "jordan.work@example.com", args.verificationType to args.email)
        // The enrollment id comes from the server's answer, so only its presence is checked.
        assertNotNull(args.enrollmentId)

        // The same address again: the test expects a dialog, not navigation.
        val again = enrollEmail("jordan.work@example.com")
        assertNotNull(again.viewState.value.dialog)
    }

    @Test
    fun theListShowsTheEnrollmentsAndAnEntryCanBeMadeDefaultOrRemoved() {
        enrollEmail("jordan.work@example.com")
        enrollEmail("jordan.home@example.com")
        // Fetches the server's enrollments into the shared repository before the list view model
        // is built from it.
        runBlocking { GetTwoFactorEnrollmentsUseCase(twoFactor, repository, d).run(Unit) }
        val methods = SettingsTwoFactorMethodsViewModel(
            repository,
            TwoFactorDeleteEnrollmentUseCase(twoFactor, repository, d),
            TwoFactorDeleteSymantecCredentialUseCase(twoFactor, repository, d),
            UpdateDefaultEnrollmentUseCase(twoFactor, repository, d),
        )
        // Waits until the list view model has put at least one method group into its state.
        idleMain { methods.viewState.value.methods.isNotEmpty() }
        // `single` throws if there is no EMAIL group or more than one, so both addresses must sit
        // in one group as separate verified items.
        fun emails() = methods.viewState.value.methods.single { it.authMethod == AuthMethod.EMAIL }.renderableVerifiedItems
        assertEquals(setOf("jordan.work@example.com", "jordan.home@example.com"), emails().map { it.text }.toSet())

        val home = emails().single { it.text == "jordan.home@example.com" }
        // Making an entry primary goes to the server, so the next line waits until the state flags
        // it.
        methods.onMakePrimaryClicked(home.enrolledMethod)
        idleMain { emails().single { it.text == "jordan.home@example.com" }.isPrimary }
        assertTrue(emails().single { it.text == "jordan.home@example.com" }.isPrimary)

        // Removal first asks for confirmation; the positive dialog button starts the delete.
        methods.onRemoveClicked(home.enrolledMethod)
        methods.onDialogClicked(DialogButton.POSITIVE)
        idleMain { emails().size == 1 }
        assertEquals(listOf("jordan.work@example.com"), emails().map { it.text })
        // A fresh repository makes this count come from the server, not from the shared repository
        // the view model updated.
        val onServer = runBlocking { GetTwoFactorEnrollmentsUseCase(twoFactor, TwoFactorEnrollmentsRepository(), d).run(Unit) }
        assertEquals(1, (onServer as GetTwoFactorEnrollmentsUseCase.Result.Success).enrollments.enrolledAuthMethods.size)

        // Adding TOTP navigates at once with a bare action, so it is compared to
        // `navigation.value` without `direction()` and without waiting.
        methods.onAddClicked(AuthMethod.TOTP)
        assertEquals(SettingsDestinations.TwoFactorAuthMethods.toAuthenticatorNickname, methods.navigation.value)
    }

    @Test
    fun aNamedAuthenticatorAppGetsItsSecretForTheVerificationStep() {
        // The nickname view model takes only the external-app use case; the server's answer
        // supplies the secret.
        val nickname = TwoFactorExternalAppNicknameViewModel(TwoFactorEnrollmentExternalAppUseCase(twoFactor, d))
        nickname.onNicknameEntered("Work phone")
        nickname.onNextClicked()
        idleMain { nickname.navigation.value != null }
        val direction = nickname.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorAppNickname.toAppVerification, direction.actionId)
        val args = direction.args as SettingsDestinations.TwoFactorExternalAppVerification.Args
        assertEquals("Work phone", args.nickname)
        // Only that a secret is present is checked, not its value.
        assertTrue(args.secret.isNotEmpty())
    }

    @Test
    fun authyEnrollsWithThePickedDeliveryMethodAndRefusesABadNumber() {
        // The enrollment step makes no server call: its direction is read right after
        // `onNextClicked` without waiting.
        val enrollment = SettingsTwoFactorAuthyEnrollmentViewModel(session.primaryInstitution, d)
        enrollment.onEmailEntered("jordan.reyes@example.com")
        enrollment.onPhoneEntered("(555) 010-2030")
        enrollment.onNextClicked()
        val args = enrollment.navigation.direction().args as SettingsDestinations.TwoFactorAuthyDeliveryMethods.Args
        // Formatting is stripped from the number: "(555) 010-2030" becomes "5550102030".
        assertEquals("5550102030", args.phoneNumber)

        val authy = TwoFactorEnrollmentAuthyUseCase(twoFactor, d)
        // The delivery view model takes the args from the enrollment step, so the cleaned number
        // and email carry over.
        val delivery = SettingsTwoFactorAuthyDeliveryMethodsViewModel(authy, args)
        delivery.onDeliveryMethodClicked(DeliveryMethod.SMS)
        idleMain { delivery.navigation.value != null }
        val verification = delivery.navigation.direction().args as SettingsDestinations.TwoFactorVerificationScreen.Args
        assertEquals(VerificationType.AUTHY to DeliveryMethod.SMS, verification.verificationType to verification.deliveryMethod)

        // Same args with a three-digit number; the test expects an error state, not navigation.
        val badNumber = SettingsTwoFactorAuthyDeliveryMethodsViewModel(authy, args.copy(phoneNumber = "555"))
        badNumber.onDeliveryMethodClicked(DeliveryMethod.VOICE)
        idleMain { badNumber.viewState.value.error != null }
        assertNotNull(badNumber.viewState.value.error)
    }

    @Test
    fun aSymantecDeviceIsCheckedThenVerifiedIntoTheEnrolledMethods() {
        // A new view model for each attempt, so the refused ID's error does not carry into the
        // accepted one.
        fun enrollment() = SettingsTwoFactorSymantecEnrollmentViewModel(
            session.primaryInstitution, TwoFactorSymantecEnrollmentUseCase(twoFactor, d), TwoFactorSymantecAddTokenUseCase(twoFactor, d), false, d,
        )
        val wrong = enrollment().apply {
            // The test expects this shorter credential ID to be refused with an error.
            onCredentialIdEntered("VSST1234")
            onNextClicked()
            idleMain { viewState.value.error != null }
        }
        assertNotNull(wrong.viewState.value.error)

        // `right` here names a local value; it shadows the imported `arrow.core.right` inside this
        // test.
        val right = enrollment().apply {
            onCredentialIdEntered("VSST12345678")
            onNextClicked()
            idleMain { navigation.value != null }
        }
        val args = right.navigation.direction().args as SettingsDestinations.TwoFactorSymantecVerification.Args
        // Always returns `Right(Unit)`, so the verification use case never sees an existing-user
        // conflict.
        val signIn = object : SignInSuccessProcessor {
            override fun processSuccess(
                user: UserVo,
                timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
                primaryInstitutionId: InstitutionId?,
                jwt: String?,
                taskId: String?,
            ): Either<ExistingUserDetected, Unit> = Unit.right()
        }
        val verification = SettingsTwoFactorSymantecVerificationViewModel(
            session.primaryInstitution, SettingsTwoFactorVerificationUseCase(twoFactor, signIn, d), repository, args.credentialId, d,
        )
        // The test expects this code to be refused before the accepted one is tried.
        verification.onCodeEntered("000000")
        verification.onVerifyClicked()
        idleMain { verification.viewState.value.error != null }
        assertNotNull(verification.viewState.value.error)
        verification.onCodeEntered("246810")
        verification.onVerifyClicked()
        // Waits for the success event; only after it is the repository checked.
        idleMain { verification.navigateToSuccess.value != null }
        assertNotNull(verification.navigateToSuccess.value)
        // `single()` holds only because nothing else in this test wrote to the shared repository;
        // `orNull()!!` throws if the repository holds no enrollments.
        val enrolled = repository.enrollments.value.orNull()!!.enrolledAuthMethods.single() as TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment
        assertEquals("VSST12345678", enrolled.credentialId.id)
    }
}
