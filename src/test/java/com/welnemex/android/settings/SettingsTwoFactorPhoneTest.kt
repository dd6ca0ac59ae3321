/*
 * Drives the two-factor phone enrollment view models from number entry through delivery choice to
 * code verification, against a signed-in server session. Unlike the other settings tests, it
 * builds its own session, dispatchers and a primary-institution use case over `NoInstitutions`, so
 * the view models see no institution at all. Factory-made view models are created through `build`,
 * and every server step is followed by `idle` until navigation, a dialog, a toast or an error
 * arrives. The last test checks that a verified code leaves exactly one phone enrollment in the
 * repository.
 */
package com.welnemex.android.settings

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.navigation.navDslDirection
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.security.SettingsPhoneEnrollmentDialogType
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import arrow.core.Either
import arrow.core.right
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.settings.presentation.SettingsTwoFactorVerificationViewModel
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.user.model.UserVo
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Two-factor phone enrollment from the security settings, on the use cases and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SettingsTwoFactorPhoneTest {
    /**
     * JUnit makes a new test instance per test, so each test signs in on its own session;
     * `tearDown` closes it.
     */
    private val session = StubServerSession().apply { signInSeededUser() }
    private val service = KtorTwoFactorNetworkService(session.ktor, session.errorHandler)
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        // View model state is posted on `Dispatchers.Main`, which `idle` drains through the
        // Robolectric main looper.
        override val ui = Dispatchers.Main
    }
    /**
     * Every lookup of the primary institution yields null here.
     */
    private val institutions = ObservePrimaryInstitutionUseCase(NoInstitutions)

    @After
    fun tearDown() = session.close()

    /** Runs the main looper until [done] (the server answers on other threads). */
    private fun idle(done: () -> Boolean) {
        // At most ten seconds, with 20 ms sleeps between looper drains; on timeout it returns
        // quietly and the next assertion fails.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * `reified` lets the view model class be read from the type argument, so `build<X>()` calls
     * `create(X::class.java)` on the factory.
     */
    private inline fun <reified VM : ViewModel> ViewModelProvider.Factory.build(): VM = create(VM::class.java)

    /**
     * Both `!!` throw if no navigation event was posted or it has no nav-DSL direction.
     */
    private fun NavigationLiveEvent.direction(): NavDslDirection = value!!.navDslDirection!!

    /**
     * A new enrollment view model per call; it shares the test's service and dispatchers.
     */
    private fun enrollment() =
        SettingsTwoFactorPhoneEnrollmentViewModel(institutions, TwoFactorEnrollPhoneAuthUseCase(service, dispatchers), dispatchers)

    @Test
    fun enrollsAPhoneThenSendsTheCodeByText() {
        val enrollment = enrollment()
        // No country code is set here, so the view model's default is used and passed on in
        // `args.countryCode`.
        enrollment.onPhoneEntered("5550104444")
        enrollment.onNextClicked()
        idle { enrollment.navigation.value != null }
        val toDelivery = enrollment.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery, toDelivery.actionId)
        val args = toDelivery.args as SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.Args
        assertEquals("5550104444", args.phoneNumber)

        // The inner `Factory` takes the use case, institutions and dispatchers; `create` with the
        // route args returns a `ViewModelProvider.Factory`, which `build` turns into the view
        // model.
        val delivery = SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory(
            SendTwoFactorAuthMethodUseCase(service, dispatchers), institutions, dispatchers,
        ).create(args.enrollmentId, args.phoneNumber, args.countryCode, args.verificationType)
            .build<SettingsTwoFactorPhoneEnrollmentDeliveryViewModel>()
        // Next stays disabled until a delivery method has been picked.
        assertEquals(false, delivery.viewState.value.isNextEnabled)
        // Picking text is what makes the verification args carry `DeliveryMethod.SMS`.
        delivery.onTextClicked()
        delivery.onSendCodeClicked()
        idle { delivery.navigation.value != null }
        val toVerification = delivery.navigation.direction()
        assertEquals(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toVerificationScreen, toVerification.actionId)
        val verification = toVerification.args as SettingsDestinations.TwoFactorVerificationScreen.Args
        assertEquals(DeliveryMethod.SMS, verification.deliveryMethod)
        // The enrollment id from the first step must pass unchanged through delivery to
        // verification.
        assertEquals(args.enrollmentId, verification.enrollmentId)
        assertEquals(VerificationType.PHONE, verification.verificationType)
    }

    @Test
    fun anInvalidNumberShowsTheErrorDialog() {
        val enrollment = enrollment()
        // Country code "44" with the five-digit number "12345": the test expects the server to
        // refuse it.
        enrollment.onCountryCodeEntered("44")
        enrollment.onPhoneEntered("12345")
        enrollment.onNextClicked()
        idle { enrollment.viewState.value.dialog != null }
        assertEquals(SettingsPhoneEnrollmentDialogType.ERROR, enrollment.viewState.value.dialog?.first)
        // Loading is cleared once the error dialog is up, so the screen is not left spinning.
        assertEquals(false, enrollment.viewState.value.isLoading)
    }

    @Test
    fun theTextedCodeVerifiesThePhoneAndRecordsTheEnrollment() {
        val enrollment = enrollment()
        enrollment.onPhoneEntered("5550104444")
        enrollment.onNextClicked()
        idle { enrollment.navigation.value != null }
        val args = enrollment.navigation.direction().args as SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.Args
        val repository = TwoFactorEnrollmentsRepository()
        // Always returns `Right(Unit)`, so a successful verification is never reported as an
        // existing-user conflict.
        val processor = object : SignInSuccessProcessor {
            override fun processSuccess(
                user: UserVo,
                timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
                primaryInstitutionId: InstitutionId?,
                jwt: String?,
                taskId: String?,
            ): Either<ExistingUserDetected, Unit> = Unit.right()
        }
        val verification = SettingsTwoFactorVerificationViewModel.Factory(
            SendTwoFactorAuthMethodUseCase(service, dispatchers),
            SettingsTwoFactorVerificationUseCase(service, processor, dispatchers),
            repository,
        ).create(args.enrollmentId, VerificationType.PHONE, DeliveryMethod.SMS, null, args.phoneNumber, args.countryCode)
            .build<SettingsTwoFactorVerificationViewModel>()
        // No call is made before this wait: building the view model sends the first code on its
        // own, which the toast reports.
        idle { verification.sentCodeToast.value != null }
        assertEquals(com.welnemex.android.auth.R.string.verification_code_sent, verification.sentCodeToast.value)

        verification.setVerificationCode("000000")
        verification.onVerifyClicked()
        idle { verification.viewState.value.inputError != null }
        assertEquals(com.welnemex.android.auth.R.string.verification_code_incorrect, verification.viewState.value.inputError)
        // A refused code clears the entered code as well as setting the input error.
        assertEquals("", verification.viewState.value.verificationCode)

        verification.setVerificationCode("246810")
        verification.onVerifyClicked()
        idle { verification.navigateToSuccess.value != null }
        assertNotNull(verification.navigateToSuccess.value)
        // `orNull()!!` throws if the repository holds no enrollments; `single()` requires that
        // this verification recorded exactly one.
        val enrolled = repository.enrollments.value.orNull()!!.enrolledAuthMethods.single()
        assertEquals("5550104444", (enrolled as TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment).phoneNumber)
    }

    /** A device that has stored no institution yet. */
    private object NoInstitutions : InstitutionLocalDataSource {
        /**
         * Every read returns null, an empty list or a one-value flow of null, and every write is
         * ignored, so nothing the view models store here is ever seen again.
         */
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        override suspend fun getPrimaryInstitution(): PrimaryInstitution? = null
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution(): Flow<PrimaryInstitution?> = flowOf(null)
        override fun observeInstitutions(): Flow<List<Institution>> = flowOf(emptyList())
        /**
         * Completes without emitting, so no content-change signal ever reaches observers.
         */
        override fun observeContentChanges(): Flow<Unit> = emptyFlow()
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) = Unit
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }
}
