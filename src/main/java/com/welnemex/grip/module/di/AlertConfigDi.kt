/*
 * Wires the alert-configuration feature into the Dagger graph as a chain. The API and error
 * handler become an AlertConfigApiService, which feeds the account and user network data sources,
 * and each data source backs one singleton repository. Use cases wrap those repositories. The
 * fragment factory then receives lambdas that build a per-screen ViewModel factory from those use
 * cases. Most providers return an interface type, so injection sites ask for the interface and get
 * the implementation chosen here. Only the two repositories are scoped; every other provider
 * builds a new object on each injection.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.usecase.GetAccountNameUseCase
import com.welnemex.android.alertconfig.api.AlertConfigApi
import com.welnemex.android.alertconfig.di.AlertConfigFragmentFactory
import com.welnemex.android.alertconfig.network.AlertConfigApiService
import com.welnemex.android.alertconfig.network.AlertConfigRetrofitApiService
import com.welnemex.android.alertconfig.presentation.AccountAlertCategoriesViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertsForCategoryViewModel
import com.welnemex.android.alertconfig.repository.AccountAlertRepository
import com.welnemex.android.alertconfig.repository.UserAlertRepository
import com.welnemex.android.alertconfig.useralerts.UserAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.useralerts.UserAlertsViewModel
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsDataSource
import com.welnemex.android.alertconfig.usecase.AvailableAccountAlertsNetworkDataSource
import com.welnemex.android.alertconfig.usecase.AvailableUserAlertsDataSource
import com.welnemex.android.alertconfig.usecase.AvailableUserAlertsNetworkDataSource
import com.welnemex.android.alertconfig.usecase.GetAccountAlertSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAccountAlertUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertCategoriesUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsForCategorySingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsForCategoryUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetAvailableAccountAlertsUseCase
import com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertSingleUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertsFlowUseCase
import com.welnemex.android.alertconfig.usecase.GetUserAlertsUseCase
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigUseCase
import com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigSingleUseCase
import com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigUseCase
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Dagger fails the build if any parameter type requested below has no binding in the component
 * that installs this module. The two Singleton-scoped providers also require that component to
 * carry the Singleton scope.
 */
@Module
class AlertConfigDi {

    /**
     * Binds the interface to the Retrofit-backed implementation. Both network data sources below
     * take only this interface, so changing the implementation here changes what both of them
     * call.
     */
    @Provides
    fun provideAlertConfigApiService(
        alertConfigApi: AlertConfigApi,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ) : AlertConfigApiService =
        AlertConfigRetrofitApiService(
            alertConfigApi,
            defaultApiErrorHandler
        )

    /**
     * The account data source receives RequireCurrentUserUseCase itself, whereas the user data
     * source does not. On the user side that dependency is passed to each use case instead.
     */
    @Provides
    fun provideAvailableAccountAlertsDataSource(
        alertConfigApiService: AlertConfigApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ) : AvailableAccountAlertsDataSource =
        AvailableAccountAlertsNetworkDataSource(alertConfigApiService, requireCurrentUserUseCase)

    /**
     * Unscoped, but within this module only the singleton UserAlertRepository requests it, so that
     * repository holds the one instance it was given.
     */
    @Provides
    fun provideAvailableUserAlertsDataSource(
        alertConfigApiService: AlertConfigApiService
    ) : AvailableUserAlertsDataSource =
        AvailableUserAlertsNetworkDataSource(alertConfigApiService)

    /**
     * Singleton scope means every account-alert use case shares one repository, so any state it
     * keeps is seen by the read and update use cases alike. No return type is declared, so the
     * binding key is the concrete AccountAlertRepository class, and consumers must request that
     * class rather than an interface.
     */
    @Provides
    @Singleton
    fun provideAccountAlertRepository(
        availableAccountAlertsDataSource: AvailableAccountAlertsDataSource,
    ) =
        AccountAlertRepository(
            availableAccountAlertsDataSource,
        )

    /**
     * Scoped the same way as the account repository: the three user-alert use cases share one
     * instance, which is also bound by its concrete class.
     */
    @Provides
    @Singleton
    fun provideUserAlertRepository(
        availableUserAlertsDataSource: AvailableUserAlertsDataSource
    ) =
        UserAlertRepository(
            availableUserAlertsDataSource
        )

    /**
     * Each injection builds a new use case, but every one of them wraps the same singleton
     * repository.
     */
    @Provides
    fun provideGetAvailableAccountAlertsUseCase(
        accountAlertRepository: AccountAlertRepository
    ) : GetAvailableAccountAlertsUseCase =
        GetAvailableAccountAlertsSingleUseCase(accountAlertRepository)

    @Provides
    fun provideGetAccountAlertUseCase(
        accountAlertRepository: AccountAlertRepository
    ) : GetAccountAlertUseCase =
        GetAccountAlertSingleUseCase(accountAlertRepository)

    @Provides
    fun provideGetAvailableAccountAlertCategoriesUseCase(
        accountAlertRepository: AccountAlertRepository,
    ) : GetAvailableAccountAlertCategoriesUseCase =
        GetAvailableAccountAlertCategoriesSingleUseCase(
            accountAlertRepository,
        )

    @Provides
    fun provideGetAvailableAccountAlertsForCategoryUseCase(
        accountAlertRepository: AccountAlertRepository
    ) : GetAvailableAccountAlertsForCategoryUseCase =
        GetAvailableAccountAlertsForCategorySingleUseCase(accountAlertRepository)

    /**
     * Bound by its concrete class. One instance is injected into the fragment factory and captured
     * by both the account and user settings ViewModel factories.
     */
    @Provides
    fun provideGetCurrentUserContactInfoUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ) : GetCurrentUserContactInfoUseCase =
        GetCurrentUserContactInfoUseCase(requireCurrentUserUseCase)

    /**
     * Also bound by its concrete class, unlike the user-side update use case, which is bound
     * through an interface.
     */
    @Provides
    fun provideUpdateAccountAlertConfigUseCase(
        accountAlertRepository: AccountAlertRepository
    ) : UpdateAccountAlertConfigUseCase =
        UpdateAccountAlertConfigUseCase(accountAlertRepository)

    /**
     * The user-alert use cases each take RequireCurrentUserUseCase alongside the shared
     * UserAlertRepository, rather than getting the current user through their data source.
     */
    @Provides
    fun provideGetUserAlertsUseCase(
        userAlertRepository: UserAlertRepository,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) : GetUserAlertsUseCase =
        GetUserAlertsFlowUseCase(userAlertRepository, requireCurrentUserUseCase)

    @Provides
    fun provideGetUserAlertUseCase(
        userAlertRepository: UserAlertRepository,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) : GetUserAlertUseCase =
        GetUserAlertSingleUseCase(userAlertRepository, requireCurrentUserUseCase)

    @Provides
    fun provideUpdateUserAlertConfigUseCase(
        userAlertRepository: UserAlertRepository,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) : UpdateUserAlertConfigUseCase =
        UpdateUserAlertConfigSingleUseCase(userAlertRepository, requireCurrentUserUseCase)

    /**
     * The injected use cases and dispatchers are captured once. Each lambda, whenever the factory
     * invokes it, builds a new ViewModel Factory around those same captured instances. The account
     * and user settings factories receive the same contact-info use case and dispatcher provider,
     * and dispatchers also reach the categories factory. The two list factories get only their
     * single use case.
     */
    @Provides
    fun provideAlertConfigFragmentFactory(
        iconResolver: IconResolver,
        getAvailableAccountAlertCategoriesUseCase: GetAvailableAccountAlertCategoriesUseCase,
        getAvailableAccountAlertsForCategoryUseCase: GetAvailableAccountAlertsForCategoryUseCase,
        getAccountAlertUseCase: GetAccountAlertUseCase,
        getCurrentUserContactInfoUseCase: GetCurrentUserContactInfoUseCase,
        updateAccountAlertConfigUseCase: UpdateAccountAlertConfigUseCase,
        getAccountNameUseCase: GetAccountNameUseCase,
        getUserAlertsUseCase: GetUserAlertsUseCase,
        getUserAlertUseCase: GetUserAlertUseCase,
        updateUserAlertConfigUseCase: UpdateUserAlertConfigUseCase,
        dispatchers: DispatcherProvider,
    ): AlertConfigFragmentFactory =
        AlertConfigFragmentFactory(
            iconResolver,
            accountCategoriesProvider = {
                AccountAlertCategoriesViewModel.Factory(
                    getAvailableAccountAlertCategoriesUseCase,
                    getAccountNameUseCase,
                    dispatchers
                )
            },
            accountAlertsForCategoryProvider = {
                AccountAlertsForCategoryViewModel.Factory(getAvailableAccountAlertsForCategoryUseCase)
            },
            accountAlertTypeSettingsViewModelFactoryProvider = {
                AccountAlertTypeSettingsViewModel.Factory(
                    getAccountAlertUseCase,
                    getCurrentUserContactInfoUseCase,
                    updateAccountAlertConfigUseCase,
                    dispatchers
                )
            },
            userAlertsProvider = {
                UserAlertsViewModel.Factory(getUserAlertsUseCase)
            },
            userAlertTypeSettingsViewModelFactoryProvider = {
                UserAlertTypeSettingsViewModel.Factory(
                    getUserAlertUseCase,
                    getCurrentUserContactInfoUseCase,
                    updateUserAlertConfigUseCase,
                    dispatchers
                )
            }
        )
}
