/*
 * Tests the two-factor view models one screen at a time against a session with the seeded user
 * signed in. Each view model is built from its Factory with real use cases over the Ktor
 * two-factor service. The setup has no stored institution, a sign-in processor that always
 * succeeds, and a fraud manager that does nothing. The idle helper spins the main looper until a
 * condition holds or ten seconds pass, so results handed to Dispatchers.Main arrive. Navigation is
 * checked through the posted direction's action id and typed Args, and those Args feed the next
 * screen's factory.
 */
package com.welnemex.android.auth

import android.os.Looper
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyMethodDialogType
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.navDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.signin.usecase.ExistingUserDetected
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import arrow.core.Either
import arrow.core.right
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The two-factor screens' view models, on the use cases and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TwoFactorFlowTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    private val service = KtorTwoFactorNetworkService(session.ktor, session.errorHandler)
    // The Ktor client answers on its own threads: results come back to the main looper.
    private val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Main
    }
    /**
     * Backed by NoInstitutions, so every screen sees no primary institution.
     */
    private val institutions = ObservePrimaryInstitutionUseCase(NoInstitutions)
    /**
     * One repository shared by the enrollments use case and the screens that read enrolled
     * methods, so what GetTwoFactorEnrollmentsUseCase stores is what those screens show.
     */
    private val repository = TwoFactorEnrollmentsRepository()
    /**
     * Always returns Right, so an accepted code never meets an existing-user conflict here.
     */
    private val processor = object : SignInSuccessProcessor {
        override fun processSuccess(
            user: UserVo,
            timeBasedPasscodeConfiguration: TimeBasedPasscodeConfiguration,
            primaryInstitutionId: InstitutionId?,
            jwt: String?,
            taskId: String?,
        ): Either<ExistingUserDetected, Unit> = Unit.right()
    }
    /**
     * Returns no payload and ignores every call.
     */
    private val nuDetect = object : NuDetectManager {
        override fun getPayload(): String? = null
        override fun registerListeners(activity: android.app.Activity) = Unit
        override fun unregisterListeners() = Unit
        override fun initializeSignInFlow() = Unit
        override fun initializeUserEnrollmentFlow() = Unit
        override fun initializeAccountRecoveryBySsnFlow() = Unit
        override fun initializeAccountRecoveryByUsernameFlow() = Unit
    }
    /**
     * Shared by the verification and authenticator screens. After an accepted code it calls
     * processor.
     */
    private val verify = SignInTwoFactorCodeVerificationUseCase(service, processor, dispatchers)

    @After
    fun tearDown() = session.close()

    /** Runs the main looper until [done] (the server answers on other threads). */
    private fun idle(done: () -> Boolean) {
        // The loop ends when done() holds or the deadline passes, without failing either way. A
        // timeout therefore shows up in the assertion that follows.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the Ktor threads time to post results between idles.
            Thread.sleep(20)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified VM : ViewModel> ViewModelProvider.Factory.build(): VM = create(VM::class.java)

    /**
     * Throws NullPointerException if no event was posted or if the event carries no nav DSL
     * direction.
     */
    private fun NavigationLiveEvent.direction(): NavDslDirection = value!!.navDslDirection!!

    @Test
    fun phoneEnrollmentEntersTheNumberThenSendsACodeByText() {
        val enrollment = TwoFactorPhoneEnrollmentViewModel(institutions, TwoFactorEnrollPhoneAuthUseCase(service, dispatchers), dispatchers)
        // A partial number leaves Next disabled.
        enrollment.onPhoneEntered("555-01")
        assertEquals(false, enrollment.viewState.value.isNextEnabled)
        enrollment.onPhoneEntered("5550109999")
        // Ten digits display formatted as (555) 010-9999.
        assertEquals("(555) 010-9999", enrollment.viewState.value.displayPhoneNumber)
        enrollment.onNextClicked()
        idle { enrollment.navigation.value != null }
        val toDelivery = enrollment.navigation.direction()
        assertEquals(TwoFactorDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery, toDelivery.actionId)
        val deliveryArgs = toDelivery.args as TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.Args
        // The args carry the raw digits, not the formatted text.
        assertEquals("5550109999", deliveryArgs.phoneNumber)

        // Built from the args the phone screen posted, so it continues the same enrollment.
        val delivery = TwoFactorPhoneEnrollmentDeliveryViewModel.Factory(SendTwoFactorAuthMethodUseCase(service, dispatchers), institutions, dispatchers)
            .create(deliveryArgs.enrollmentId, deliveryArgs.phoneNumber, deliveryArgs.verificationType, deliveryArgs.entryPoint)
            .build<TwoFactorPhoneEnrollmentDeliveryViewModel>()
        // Next stays disabled until a delivery method is picked.
        assertEquals(false, delivery.viewState.value.isNextEnabled)
        // Picking text selects SMS, which the verification args then carry.
        delivery.onTextClicked()
        delivery.onSendCodeClicked()
        idle { delivery.navigation.value != null }
        val toVerification = delivery.navigation.direction().args as TwoFactorDestinations.TwoFactorVerificationScreen.Args
        assertEquals(DeliveryMethod.SMS, toVerification.deliveryMethod)
        // The enrollment id passes through unchanged.
        assertEquals(deliveryArgs.enrollmentId, toVerification.enrollmentId)
    }

    @Test
    fun smsTermsAndPrivacyPolicyOpenFromTheDeliveryScreen() {
        // Built with an enrollment id that was never created on the server.
        val delivery = TwoFactorPhoneEnrollmentDeliveryViewModel.Factory(SendTwoFactorAuthMethodUseCase(service, dispatchers), institutions, dispatchers)
            .create("e-1", "5550109999", VerificationType.PHONE, TwoFactorEntryPoint.ENROLLMENT)
            .build<TwoFactorPhoneEnrollmentDeliveryViewModel>()
        delivery.onSmsTermsClicked()
        // The terms link navigates at once, with no server call.
        assertEquals(TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.toSmsTerms, delivery.navigation.direction().actionId)
        // A number that was never enrolled is refused by the server.
        delivery.onTextClicked()
        delivery.onSendCodeClicked()
        // The server's refusal shows as an error banner rather than as navigation.
        idle { delivery.viewState.value.showErrorBanner != null }
        assertNotNull(delivery.viewState.value.showErrorBanner)
    }

    @Test
    fun verificationSendsTheCodeAndSignsTheReturningUserIn() {
        // Enrolls an email first in a blocking call, so the verification screen gets a real
        // enrollment id. The cast fails if enrollment did not succeed.
        val email = (service.let { kotlinx.coroutines.runBlocking { TwoFactorEnrollEmailAuthUseCase(it, dispatchers).run(TwoFactorEnrollEmailAuthUseCase.Params("jordan@example.com")) } }
            as com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult.Success).enrollmentId
        // Built for a returning user with no delivery method given.
        val viewModel = TwoFactorVerificationViewModel.Factory(SendTwoFactorAuthMethodUseCase(service, dispatchers), verify, repository, nuDetect)
            .create(email.id, VerificationType.EMAIL, null, TwoFactorEntryPoint.RETURNING_USER)
            .build<TwoFactorVerificationViewModel>()
        // A code is expected to be sent as soon as the view model is created, signalled through
        // resendToast.
        idle { viewModel.resendToast.value != null }
        assertNotNull(viewModel.resendToast.value)

        viewModel.setVerificationCode("000000")
        viewModel.onVerifyClicked()
        idle { viewModel.viewState.value.errorBanner != null }
        // A wrong code keeps the screen open and sets the incorrect-code message.
        assertEquals(R.string.verification_code_incorrect, viewModel.viewState.value.errorBanner)

        viewModel.setVerificationCode("246810")
        viewModel.onVerifyClicked()
        idle { viewModel.verificationComplete.value != null }
        // The accepted code completes verification, and the value is the user name that comes
        // back.
        assertEquals("jordan", viewModel.verificationComplete.value)
    }

    @Test
    fun tryAnotherWayOffersTheDeliveryMethodsOfAnEnrolledPhone() {
        kotlinx.coroutines.runBlocking {
            // Enrolls a phone and then loads the enrollments into repository, so the selection
            // screen has exactly one method.
            TwoFactorEnrollPhoneAuthUseCase(service, dispatchers).run(TwoFactorEnrollPhoneAuthUseCase.Params("5550109999", "1"))
            GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers).run(Unit)
        }
        val viewModel = TwoFactorEnrolledAuthMethodSelectionViewModel.Factory(repository, institutions, dispatchers).create()
            .build<TwoFactorEnrolledAuthMethodSelectionViewModel>()
        idle { viewModel.viewState.value.renderableItems.isNotEmpty() }
        // single() requires exactly one enrolled method.
        val phone = viewModel.viewState.value.renderableItems.single().type
        viewModel.onAuthMethodClicked(phone)
        val choices = viewModel.viewState.value.deliveryMethodViewState!!
        // A phone offers SMS and then voice. Each choice is a pair whose first element is the
        // method.
        assertEquals(listOf(DeliveryMethod.SMS, DeliveryMethod.VOICE), choices.map { it.deliveryMethod.first })

        // Picks voice, the second choice.
        viewModel.onDeliveryMethodClicked(choices[1].deliveryMethod)
        val args = viewModel.navigation.direction().args as TwoFactorDestinations.TwoFactorVerificationScreen.Args
        assertEquals(VerificationType.PHONE, args.type)
        assertEquals(DeliveryMethod.VOICE, args.deliveryMethod)
        // The args carry the enrollment id of the phone that was picked.
        assertEquals((phone as TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment).enrollmentId.id, args.enrollmentId)
    }

    @Test
    fun authenticatorAppIsEnrolledThenVerifiedWithItsCode() {
        val methods = TwoFactorSetupMethodsViewModel.Factory(TwoFactorEnrollmentExternalAppUseCase(service, dispatchers)).create()
            .build<TwoFactorSetupMethodsViewModel>()
        // The nickname typed before choosing the app is passed on in the args.
        methods.onInputChanged("Work phone")
        methods.onAuthenticatorAppClicked()
        idle { methods.navigation.value != null }
        val args = methods.navigation.direction().args as TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args
        assertEquals("Work phone", args.nickname)

        val viewModel = TwoFactorExternalAuthenticatorViewModel.Factory(institutions, verify, repository, dispatchers, nuDetect).create(args)
            .build<TwoFactorExternalAuthenticatorViewModel>()
        assertTrue(viewModel.viewState.value.shouldDisplayCode)
        // The secret is shown in groups of four joined by dashes, so a ten-character secret reads
        // as 4-4-2 characters.
        assertEquals(args.secret!!.chunked(4).joinToString("-"), viewModel.viewState.value.displayAuthCode)
        viewModel.setVerificationCode("246810")
        viewModel.onVerifyClicked()
        idle { viewModel.navigation.value != null }
        val success = viewModel.navigation.direction()
        // The accepted code leads to the success screen.
        assertEquals(TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.toSuccessFragment, success.actionId)
    }

    @Test
    fun authyDeliveryNeedsAMethodAndShowsTheRefusal() {
        // The server refuses this enrollment, which the banner check below relies on.
        val viewModel = TwoFactorAuthyDeliveryMethodsViewModel.Factory(institutions, TwoFactorEnrollmentAuthyUseCase(service, dispatchers), dispatchers)
            .create("jordan@example.com", "555010", "1").build<TwoFactorAuthyDeliveryMethodsViewModel>()
        // Next is disabled until a method is picked.
        assertEquals(false, viewModel.viewState.value.isNextEnabled)
        viewModel.onAuthyClicked()
        assertEquals(DeliveryMethod.AUTHY, viewModel.viewState.value.selectedMethod)
        viewModel.onHelpClicked()
        assertEquals(TwoFactorAuthyMethodDialogType.CONTACT_FI, viewModel.viewState.value.dialog?.first)
        // Closes the help dialog before Next is pressed.
        viewModel.onDialogCancelled()

        viewModel.onNextClicked()
        idle { viewModel.viewState.value.errorBanner != null }
        // Loading is cleared once the refusal arrives.
        assertEquals(false, viewModel.viewState.value.loading)
        assertNotNull(viewModel.viewState.value.errorBanner)
    }

    @Test
    fun introLoadsTheEnrollmentsAndOffersTheMethods() {
        val viewModel = TwoFactorIntroViewModel.Factory(GetTwoFactorEnrollmentsUseCase(service, repository, dispatchers)).create()
            .build<TwoFactorIntroViewModel>()
        viewModel.onGetStartedClicked()
        // Navigation arrives only after the enrollments call returns, hence the wait.
        idle { viewModel.navigation.value != null }
        assertEquals(TwoFactorDestinations.TwoFactorIntro.toTwoFactorMethodScreen, viewModel.navigation.direction().actionId)
    }

    @Test
    fun emailEnrollmentGoesToVerificationAndRefusesABadAddress() {
        val viewModel = TwoFactorEmailEnrollmentViewModel.Factory(institutions, TwoFactorEnrollEmailAuthUseCase(service, dispatchers), dispatchers)
            .create().build<TwoFactorEmailEnrollmentViewModel>()
        viewModel.onInputChanged("not-an-address")
        viewModel.onNextClicked()
        idle { viewModel.viewState.value.errorBanner != null }
        // A malformed address is rejected with the invalid-email message.
        assertEquals(R.string.please_enter_a_valid_email_address, viewModel.viewState.value.errorBanner)

        viewModel.onInputChanged("jordan@example.com")
        viewModel.onNextClicked()
        idle { viewModel.navigation.value != null }
        val args = viewModel.navigation.direction().args as TwoFactorDestinations.TwoFactorVerificationScreen.Args
        assertEquals(VerificationType.EMAIL, args.type)
        // The new email enrollment opens verification as an enrollment, not as a returning-user
        // sign-in.
        assertEquals(TwoFactorEntryPoint.ENROLLMENT, args.entryPoint)
    }

    /** A device that has stored no institution yet. */
    private object NoInstitutions : InstitutionLocalDataSource {
        override fun changePrimaryInstitutionId(id: InstitutionId) = Unit
        override suspend fun getPrimaryInstitution(): PrimaryInstitution? = null
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        /**
         * Emits a single null and completes, so observers see no primary institution.
         */
        override fun observePrimaryInstitution(): Flow<PrimaryInstitution?> = flowOf(null)
        override fun observeInstitutions(): Flow<List<Institution>> = flowOf(emptyList())
        /**
         * Emits nothing and completes, so no content change is ever signalled.
         */
        override fun observeContentChanges(): Flow<Unit> = emptyFlow()
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) = Unit
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }
}
