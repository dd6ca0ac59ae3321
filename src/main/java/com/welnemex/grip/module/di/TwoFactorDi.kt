/*
 * Wires the two-factor authentication feature into a Dagger object graph, building it in layers
 * from the bottom up. An HttpClient and DefaultApiErrorHandler become the single
 * TwoFactorNetworkService binding, and that service plus a DispatcherProvider becomes each use
 * case. Use cases plus ObservePrimaryInstitutionUseCase become view model factories, which reach
 * TwoFactorFragmentFactory only through Provider lambdas. The one piece of shared state is
 * TwoFactorEnrollmentsRepository, the only @Singleton binding here, so every consumer that takes
 * it sees the same instance. Every other provider is unscoped, so Dagger runs it again for each
 * injection request.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyDeliveryMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorAuthyEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEmailEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorEnrolledAuthMethodSelectionViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorIntroViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSetupMethodsViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorSymantecEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.TwoFactorNetworkService
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorDeleteSymantecCredentialUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentExternalAppUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecAddTokenUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorSymantecEnrollmentUseCase
import com.welnemex.android.multiauth.twofactor.usecase.UpdateDefaultEnrollmentUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.signin.usecase.SignInSuccessProcessor
import com.welnemex.android.twofactor.network.KtorTwoFactorNetworkService
import com.welnemex.android.utils.DispatcherProvider

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Provider
import javax.inject.Singleton

@Module
class TwoFactorDi {

    /**
     * Each view model factory arrives wrapped in a javax.inject.Provider rather than as a built
     * object. Creating the fragment factory therefore does not construct the eleven view model
     * factories, nor the use cases and network services beneath them.
     */
    @Provides
    fun twoFactorFragmentFactory(
        emailEnrollmentViewModelFactory: Provider<TwoFactorEmailEnrollmentViewModel.Factory>,
        phoneEnrollmentViewModelFactory: Provider<TwoFactorPhoneEnrollmentViewModel.Factory>,
        phoneEnrollmentDeliveryViewModelFactory: Provider<TwoFactorPhoneEnrollmentDeliveryViewModel.Factory>,
        introViewModelFactory: Provider<TwoFactorIntroViewModel.Factory>,
        authyEnrollmentViewModelFactory: Provider<TwoFactorAuthyEnrollmentViewModel.Factory>,
        authyDeliveryMethodsViewModelFactory: Provider<TwoFactorAuthyDeliveryMethodsViewModel.Factory>,
        externalAuthViewModelFactory: Provider<TwoFactorExternalAuthenticatorViewModel.Factory>,
        setupMethodsViewModelFactory: Provider<TwoFactorSetupMethodsViewModel.Factory>,
        verificationViewModelFactory: Provider<TwoFactorVerificationViewModel.Factory>,
        enrolledAuthMethodsModelFactory: Provider<TwoFactorEnrolledAuthMethodSelectionViewModel.Factory>,
        symantecEnrollmentModelFactory: Provider<TwoFactorSymantecEnrollmentViewModel.Factory>,
    ): TwoFactorFragmentFactory {
        // Each ::get reference is handed over as a function. Whenever TwoFactorFragmentFactory
        // invokes one, Provider.get runs the matching unscoped provider below and returns a newly
        // built factory, not a cached one.
        return TwoFactorFragmentFactory(
            emailEnrollmentFactory = emailEnrollmentViewModelFactory::get,
            phoneEnrollmentFactory = phoneEnrollmentViewModelFactory::get,
            phoneEnrollmentDeliveryFactory = phoneEnrollmentDeliveryViewModelFactory::get,
            introFactory = introViewModelFactory::get,
            authyEnrollmentFactory = authyEnrollmentViewModelFactory::get,
            authyDeliveryMethodsFactory = authyDeliveryMethodsViewModelFactory::get,
            externalAuthFactory = externalAuthViewModelFactory::get,
            setupMethodsFactory = setupMethodsViewModelFactory::get,
            verificationFactory = verificationViewModelFactory::get,
            enrolledAuthMethodsFactory = enrolledAuthMethodsModelFactory::get,
            symantecEnrollmentFactory = symantecEnrollmentModelFactory::get,
        )
    }

    /**
     * The arguments are positional, so any change to their order must follow the Factory
     * constructor.
     */
    @Provides
    fun twoFactorSymantecEnrollmentModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        twoFactorSymantecEnrollmentUseCase: TwoFactorSymantecEnrollmentUseCase,
        dispatchers: DispatcherProvider,
    ): TwoFactorSymantecEnrollmentViewModel.Factory {
        return TwoFactorSymantecEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase,
            twoFactorSymantecEnrollmentUseCase,
            dispatchers,
        )
    }

    /**
     * Needs only the network service and dispatchers. Each request builds a new use case around a
     * new network service from twoFactorNetworkService below.
     */
    @Provides
    fun twoFactorSymantecEnrollmentUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorSymantecEnrollmentUseCase {
        return TwoFactorSymantecEnrollmentUseCase(twoFactorNetworkService, dispatcherProvider)
    }

    /**
     * Same shape as the Symantec enrollment use case: the network service plus dispatchers,
     * rebuilt on every request.
     */
    @Provides
    fun twoFactorSymantecAddTokenUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorSymantecAddTokenUseCase {
        return TwoFactorSymantecAddTokenUseCase(twoFactorNetworkService, dispatcherProvider)
    }

    @Provides
    @Singleton
    fun twoFactorRepository(): TwoFactorEnrollmentsRepository {
        return TwoFactorEnrollmentsRepository()
    }

    @Provides
    fun enrolledAuthMethodsModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatchers: DispatcherProvider,
    ): TwoFactorEnrolledAuthMethodSelectionViewModel.Factory {
        // The parameters are declared as institution observer, repository, dispatchers, but the
        // repository is passed first here. The arguments are positional, so the order has to track
        // the Factory constructor, not this method's parameter list.
        return TwoFactorEnrolledAuthMethodSelectionViewModel.Factory(
            twoFactorEnrollmentsRepository,
            observePrimaryInstitutionUseCase,
            dispatchers,
        )
    }

    /**
     * Takes only the external-app enrollment use case, with no institution observer or
     * dispatchers, unlike most view model factories here.
     */
    @Provides
    fun setupMethodsViewModelFactory(
        externalAppEnrollmentUseCase: TwoFactorEnrollmentExternalAppUseCase
    ): TwoFactorSetupMethodsViewModel.Factory {
        return TwoFactorSetupMethodsViewModel.Factory(externalAppEnrollmentUseCase)
    }

    /**
     * Built from the network service and dispatchers. Its consumer in this module is
     * setupMethodsViewModelFactory above.
     */
    @Provides
    fun enrollmentExternalAppUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorEnrollmentExternalAppUseCase {
        return TwoFactorEnrollmentExternalAppUseCase(
            twoFactorNetworkService, dispatcherProvider
        )
    }

    @Provides
    fun externalAuthEnrollmentViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        verifyUseCase: SignInTwoFactorCodeVerificationUseCase,
        enrollmentRepository: TwoFactorEnrollmentsRepository,
        nuDetectManager: NuDetectManager,
        dispatchers: DispatcherProvider
    ): TwoFactorExternalAuthenticatorViewModel.Factory {
        // nuDetectManager is passed last, after dispatchers, although it is declared before them;
        // as with other positional calls, the order follows the Factory constructor. The
        // repository here is the same singleton the verification view model factory receives.
        return TwoFactorExternalAuthenticatorViewModel.Factory(
            observePrimaryInstitutionUseCase,
            verifyUseCase,
            enrollmentRepository,
            dispatchers,
            nuDetectManager
        )
    }

    /**
     * Carries the Authy use case from enrollAuthyUseCase. By contrast, enrollAuthyViewModelFactory
     * below receives no use case at all.
     */
    @Provides
    fun authyDeliveryMethodsViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollUseCase: TwoFactorEnrollmentAuthyUseCase,
        dispatchers: DispatcherProvider
    ): TwoFactorAuthyDeliveryMethodsViewModel.Factory {
        return TwoFactorAuthyDeliveryMethodsViewModel.Factory(
            observePrimaryInstitutionUseCase,
            enrollUseCase,
            dispatchers
        )
    }

    /**
     * Only the institution observer and dispatchers are passed.
     */
    @Provides
    fun enrollAuthyViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider
    ): TwoFactorAuthyEnrollmentViewModel.Factory {
        return TwoFactorAuthyEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase,
            dispatchers
        )
    }

    /**
     * Follows the common pattern: institution observer, enrollment use case, dispatchers.
     */
    @Provides
    fun enrollEmailViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollEmailAuthUseCase: TwoFactorEnrollEmailAuthUseCase,
        dispatchers: DispatcherProvider
    ): TwoFactorEmailEnrollmentViewModel.Factory {
        return TwoFactorEmailEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase,
            enrollEmailAuthUseCase,
            dispatchers
        )
    }

    /**
     * Same pattern as the email factory, with the phone enrollment use case in the middle.
     */
    @Provides
    fun enrollPhoneViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
        dispatchers: DispatcherProvider
    ): TwoFactorPhoneEnrollmentViewModel.Factory {
        return TwoFactorPhoneEnrollmentViewModel.Factory(
            observePrimaryInstitutionUseCase,
            enrollPhoneUseCase,
            dispatchers
        )
    }

    /**
     * The send-method use case comes first and the institution observer second, the reverse of the
     * neighbouring factories. The same SendTwoFactorAuthMethodUseCase binding also feeds
     * twoFactorVerificationViewModelFactory.
     */
    @Provides
    fun enrollPhoneDeliveryMethodViewModelFactory(
        sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider
    ): TwoFactorPhoneEnrollmentDeliveryViewModel.Factory {
        return TwoFactorPhoneEnrollmentDeliveryViewModel.Factory(
            sendTwoFactorAuthMethodUseCase,
            observePrimaryInstitutionUseCase,
            dispatchers
        )
    }

    /**
     * Takes only GetTwoFactorEnrollmentsUseCase, which itself holds the singleton repository, so
     * the intro screen reaches that shared instance only through the use case.
     */
    @Provides
    fun introViewModelFactory(
        getEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase
    ): TwoFactorIntroViewModel.Factory {
        return TwoFactorIntroViewModel.Factory(
            getEnrollmentsUseCase
        )
    }



    /**
     * Unlike the other view model factories, this one receives no DispatcherProvider and no
     * institution observer. It shares the send-method and sign-in verification bindings with the
     * phone delivery and external authenticator factories.
     */
    @Provides
    fun twoFactorVerificationViewModelFactory(
        sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        verifyTwoFactorAuthUseCase: SignInTwoFactorCodeVerificationUseCase,
        enrollmentRepository: TwoFactorEnrollmentsRepository,
        nuDetectManager: NuDetectManager
    ): TwoFactorVerificationViewModel.Factory {
        return TwoFactorVerificationViewModel.Factory(
            sendTwoFactorAuthMethodUseCase,
            verifyTwoFactorAuthUseCase,
            enrollmentRepository,
            nuDetectManager
        )
    }

    @Provides
    fun signInTwoFactorCodeVerificationUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider,
        signInSuccessProcessor: SignInSuccessProcessor,
    ): SignInTwoFactorCodeVerificationUseCase {
        // Named arguments tie each value to its constructor parameter, so this call stays correct
        // if that parameter order changes. SignInSuccessProcessor is what sets this use case and
        // the settings verification one apart from the other use cases.
        return SignInTwoFactorCodeVerificationUseCase(
            networkService = twoFactorNetworkService,
            dispatchers = dispatcherProvider,
            signInSuccessProcessor = signInSuccessProcessor
        )
    }

    /**
     * Rebuilt on every request, so the phone delivery and verification view model factories each
     * get their own instance.
     */
    @Provides
    fun sendTwoFactorAuthMethodUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): SendTwoFactorAuthMethodUseCase {
        return SendTwoFactorAuthMethodUseCase(
            twoFactorNetworkService, dispatcherProvider
        )
    }

    @Provides
    fun settingsTwoFactorVerificationUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        signInSuccessProcessor: SignInSuccessProcessor,
        dispatcherProvider: DispatcherProvider
    ): SettingsTwoFactorVerificationUseCase {
        // Declares the same three dependencies as the sign-in verification use case, in a
        // different order. The named arguments make that order irrelevant.
        return SettingsTwoFactorVerificationUseCase(
            networkService = twoFactorNetworkService,
            signInSuccessProcessor = signInSuccessProcessor,
            dispatchers = dispatcherProvider
        )
    }

    /**
     * Its consumer in this module is authyDeliveryMethodsViewModelFactory.
     */
    @Provides
    fun enrollAuthyUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorEnrollmentAuthyUseCase {
        return TwoFactorEnrollmentAuthyUseCase(
            twoFactorNetworkService, dispatcherProvider
        )
    }

    /**
     * Besides the network service and dispatchers, it takes the singleton repository, tying it to
     * the same state the view models read.
     */
    @Provides
    fun getEnrollmentsUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatcherProvider: DispatcherProvider
    ): GetTwoFactorEnrollmentsUseCase {
        return GetTwoFactorEnrollmentsUseCase(
            twoFactorNetworkService,
            twoFactorEnrollmentsRepository,
            dispatcherProvider
        )
    }

    /**
     * Receives the same singleton repository as getEnrollmentsUseCase, alongside the network
     * service and dispatchers.
     */
    @Provides
    fun updateDefaultEnrollmentUseCase(
        twoFactorNetworkService: TwoFactorNetworkService,
        twoFactorEnrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatcherProvider: DispatcherProvider
    ): UpdateDefaultEnrollmentUseCase {
        return UpdateDefaultEnrollmentUseCase(
            twoFactorNetworkService,
            twoFactorEnrollmentsRepository,
            dispatcherProvider
        )
    }

    @Provides
    fun enrollEmailAuthUseCase(
        networkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorEnrollEmailAuthUseCase {
        return TwoFactorEnrollEmailAuthUseCase(
            networkService, dispatcherProvider
        )
    }

    @Provides
    fun enrollPhoneAuthUseCase(
        networkService: TwoFactorNetworkService,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorEnrollPhoneAuthUseCase {
        return TwoFactorEnrollPhoneAuthUseCase(
            networkService, dispatcherProvider
        )
    }

    /**
     * Gets the singleton repository too, so it works on the instance shared with the other
     * repository consumers.
     */
    @Provides
    fun twoFactorDeleteEnrollmentUseCase(
        networkService: TwoFactorNetworkService,
        enrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorDeleteEnrollmentUseCase {
        return TwoFactorDeleteEnrollmentUseCase(networkService, enrollmentsRepository, dispatcherProvider)
    }


    /**
     * Uses the same three dependencies, in the same order, as the enrollment delete use case.
     */
    @Provides
    fun twoFactorDeleteSymantecCredentialUseCase(
        networkService: TwoFactorNetworkService,
        enrollmentsRepository: TwoFactorEnrollmentsRepository,
        dispatcherProvider: DispatcherProvider
    ): TwoFactorDeleteSymantecCredentialUseCase {
        return TwoFactorDeleteSymantecCredentialUseCase(networkService, enrollmentsRepository, dispatcherProvider)
    }


    /**
     * This is the only binding for the TwoFactorNetworkService interface, so every use case in
     * this module gets the Ktor-based implementation, and switching implementations means changing
     * only this method. It is unscoped, so each dependent use case triggers a new
     * KtorTwoFactorNetworkService. All of them wrap whichever HttpClient and
     * DefaultApiErrorHandler the graph binds.
     */
    @Provides
    fun twoFactorNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): TwoFactorNetworkService {
        return KtorTwoFactorNetworkService(client, defaultApiErrorHandler)
    }
}
