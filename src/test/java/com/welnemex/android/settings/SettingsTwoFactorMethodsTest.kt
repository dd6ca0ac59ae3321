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
    private val session = SettingsSession()
    private val d = session.dispatchers
    private val twoFactor = KtorTwoFactorNetworkService(session.server.ktor, session.server.errorHandler)
    private val repository = TwoFactorEnrollmentsRepository()

    @After
    fun tearDown() = session.close()

    private fun enrollEmail(email: String) =
        SettingsTwoFactorEmailEnrollmentViewModel(session.primaryInstitution, TwoFactorEnrollEmailAuthUseCase(twoFactor, d), d).apply {
            onEmailEntered(email)
            onNextClicked()
            idleMain()
        }

    @Test
    fun anEnrolledEmailGoesToVerificationAndASecondTimeIsRefused() {
        val first = enrollEmail("jordan.work@example.com")
        val direction = first.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorEmailEnrollment.toVerificationScreen, direction.actionId)
        val args = direction.args as SettingsDestinations.TwoFactorVerificationScreen.Args
        assertEquals(VerificationType.EMAIL to "jordan.work@example.com", args.verificationType to args.email)
        assertNotNull(args.enrollmentId)

        val again = enrollEmail("jordan.work@example.com")
        assertNotNull(again.viewState.value.dialog)
    }

    @Test
    fun theListShowsTheEnrollmentsAndAnEntryCanBeMadeDefaultOrRemoved() {
        enrollEmail("jordan.work@example.com")
        enrollEmail("jordan.home@example.com")
        runBlocking { GetTwoFactorEnrollmentsUseCase(twoFactor, repository, d).run(Unit) }
        val methods = SettingsTwoFactorMethodsViewModel(
            repository,
            TwoFactorDeleteEnrollmentUseCase(twoFactor, repository, d),
            TwoFactorDeleteSymantecCredentialUseCase(twoFactor, repository, d),
            UpdateDefaultEnrollmentUseCase(twoFactor, repository, d),
        )
        idleMain()
        fun emails() = methods.viewState.value.methods.single { it.authMethod == AuthMethod.EMAIL }.renderableVerifiedItems
        assertEquals(setOf("jordan.work@example.com", "jordan.home@example.com"), emails().map { it.text }.toSet())

        val home = emails().single { it.text == "jordan.home@example.com" }
        methods.onMakePrimaryClicked(home.enrolledMethod)
        idleMain()
        assertTrue(emails().single { it.text == "jordan.home@example.com" }.isPrimary)

        methods.onRemoveClicked(home.enrolledMethod)
        methods.onDialogClicked(DialogButton.POSITIVE)
        idleMain()
        assertEquals(listOf("jordan.work@example.com"), emails().map { it.text })
        val onServer = runBlocking { GetTwoFactorEnrollmentsUseCase(twoFactor, TwoFactorEnrollmentsRepository(), d).run(Unit) }
        assertEquals(1, (onServer as GetTwoFactorEnrollmentsUseCase.Result.Success).enrollments.enrolledAuthMethods.size)

        methods.onAddClicked(AuthMethod.TOTP)
        assertEquals(SettingsDestinations.TwoFactorAuthMethods.toAuthenticatorNickname, methods.navigation.value)
    }

    @Test
    fun aNamedAuthenticatorAppGetsItsSecretForTheVerificationStep() {
        val nickname = TwoFactorExternalAppNicknameViewModel(TwoFactorEnrollmentExternalAppUseCase(twoFactor, d))
        nickname.onNicknameEntered("Work phone")
        nickname.onNextClicked()
        idleMain()
        val direction = nickname.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorAppNickname.toAppVerification, direction.actionId)
        val args = direction.args as SettingsDestinations.TwoFactorExternalAppVerification.Args
        assertEquals("Work phone", args.nickname)
        assertTrue(args.secret.isNotEmpty())
    }
}
