/*
 * Wires the organization screens into Dagger. OrganizationFragmentFactory gets lazy suppliers for
 * five view model factories; four are built from use cases and the dual-pane one takes nothing.
 * Four Get use cases query OrganizationNetworkService, bound to a Ktor implementation, together
 * with a DispatcherProvider. The summary is split between a sync use case, which combines the
 * network service, OrganizationSummaryLocalDataSource and RequireCurrentUserUseCase, and an
 * observe use case that takes only the local data source.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.organization.OrganizationFragmentFactory
import com.welnemex.android.organization.network.KtorOrganizationNetworkService
import com.welnemex.android.organization.network.OrganizationNetworkService
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.organization.presentation.accountlist.OrganizationAccountListViewModelFactory
import com.welnemex.android.organization.presentation.entitlement.EntitlementsViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUserDualPaneViewModelFactory
import com.welnemex.android.organization.presentation.userlist.OrganizationUsersViewModelFactory
import com.welnemex.android.organization.presentation.useroverview.UserOverviewViewModelFactory
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import dagger.Module
import dagger.Provides
import io.ktor.client.HttpClient
import javax.inject.Provider

/**
 * Each lambda calls Provider.get() when it is invoked. Because these bindings are unscoped, every
 * call yields a new view model factory rather than reusing an earlier one.
 */
@Module
class OrganizationDi {

    // View model factories are handed over lazily so they are only created when a screen needs them.
    @Provides
    fun organizationFragmentFactory(
        organizationAccountListViewModelFactory: Provider<OrganizationAccountListViewModelFactory>,
        organizationUsersViewModelFactory: Provider<OrganizationUsersViewModelFactory>,
        entitlementsViewModelFactory: Provider<EntitlementsViewModelFactory>,
        userOverviewViewModelFactory: Provider<UserOverviewViewModelFactory>,
        organizationUserDualPaneViewModelFactory: Provider<OrganizationUserDualPaneViewModelFactory>
    ): OrganizationFragmentFactory =
        OrganizationFragmentFactory(
            { organizationAccountListViewModelFactory.get() },
            { organizationUsersViewModelFactory.get() },
            { entitlementsViewModelFactory.get() },
            { userOverviewViewModelFactory.get() },
            { organizationUserDualPaneViewModelFactory.get() }
        )

    /**
     * Binds the network interface to KtorOrganizationNetworkService, passing it the HttpClient and
     * DefaultApiErrorHandler. Every use case here that takes OrganizationNetworkService receives
     * this binding.
     */
    @Provides
    fun organizationNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): OrganizationNetworkService =
        KtorOrganizationNetworkService(client, defaultApiErrorHandler)

    /**
     * Wraps the accounts use case together with dispatchers. The use case also takes a
     * DispatcherProvider, so both layers receive one.
     */
    @Provides
    fun organizationAccountListViewModelFactory(
        getOrganizationUserAccountsUseCase: GetOrganizationUserAccountsUseCase,
        dispatchers: DispatcherProvider
    ): OrganizationAccountListViewModelFactory =
        OrganizationAccountListViewModelFactory(getOrganizationUserAccountsUseCase, dispatchers)

    /**
     * The return type, not the method name, defines the binding: this supplies
     * EntitlementsViewModelFactory from the user-level and account-level entitlement use cases.
     * Unlike the other use-case-based factories, it takes no DispatcherProvider.
     */
    @Provides
    fun entitlementsViewModel(
        getOrganizationUserEntitlementsUseCase: GetOrganizationUserEntitlementsUseCase,
        getOrganizationUserAccountEntitlementsUseCase: GetOrganizationUserAccountEntitlementsUseCase
    ): EntitlementsViewModelFactory =
        EntitlementsViewModelFactory(
            getOrganizationUserEntitlementsUseCase,
            getOrganizationUserAccountEntitlementsUseCase
        )

    /**
     * Has the same shape as the account list factory: one query use case plus dispatchers.
     */
    @Provides
    fun organizationUserListViewModelFactory(
        getOrganizationUsersUseCase: GetOrganizationUsersUseCase,
        dispatchers: DispatcherProvider
    ): OrganizationUsersViewModelFactory =
        OrganizationUsersViewModelFactory(
            getOrganizationUsersUseCase,
            dispatchers
        )

    /**
     * Reads the summary through ObserveOrganizationSummaryUseCase, which relies on local storage
     * only.
     */
    @Provides
    fun userOverviewViewModelFactory(
        observeOrganizationSummaryUseCase: ObserveOrganizationSummaryUseCase,
        dispatchers: DispatcherProvider
    ): UserOverviewViewModelFactory =
        UserOverviewViewModelFactory(observeOrganizationSummaryUseCase, dispatchers)

    /**
     * Has no dependencies, so Dagger constructs a new instance on each request.
     */
    @Provides
    fun organizationUserDualPaneViewModelFactory(): OrganizationUserDualPaneViewModelFactory =
        OrganizationUserDualPaneViewModelFactory()

    /**
     * Named get but returns SyncOrganizationSummaryUseCase. It is the only use case here that
     * needs both the network service and the local store, plus RequireCurrentUserUseCase.
     */
    @Provides
    fun getOrganizationSummaryUseCase(
        networkService: OrganizationNetworkService,
        organizationSummaryLocalDataSource: OrganizationSummaryLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ): SyncOrganizationSummaryUseCase =
        SyncOrganizationSummaryUseCase(
            networkService,
            organizationSummaryLocalDataSource,
            requireCurrentUserUseCase
        )

    /**
     * Provides the account-level entitlements. Like the three Get providers after it, it is built
     * from the network service and a DispatcherProvider.
     */
    @Provides
    fun getOrganizationUserAccountEntitlementsUseCase(
        service: OrganizationNetworkService,
        dispatchers: DispatcherProvider
    ): GetOrganizationUserAccountEntitlementsUseCase =
        GetOrganizationUserAccountEntitlementsUseCase(service, dispatchers)

    /**
     * Supplies the account list view model factory.
     */
    @Provides
    fun getOrganizationUserAccountsUseCase(
        service: OrganizationNetworkService, dispatchers: DispatcherProvider
    ): GetOrganizationUserAccountsUseCase = GetOrganizationUserAccountsUseCase(service, dispatchers)

    /**
     * Provides the user-level entitlements, which the entitlements factory takes together with the
     * account-level ones.
     */
    @Provides
    fun getOrganizationUserEntitlementsUseCase(
        service: OrganizationNetworkService, dispatchers: DispatcherProvider
    ): GetOrganizationUserEntitlementsUseCase =
        GetOrganizationUserEntitlementsUseCase(service, dispatchers)

    /**
     * Supplies the users list view model factory.
     */
    @Provides
    fun getOrganizationUsersUseCase(
        service: OrganizationNetworkService, dispatchers: DispatcherProvider
    ): GetOrganizationUsersUseCase = GetOrganizationUsersUseCase(service, dispatchers)

    /**
     * Takes only OrganizationSummaryLocalDataSource, which this module does not provide, so the
     * component must bind it.
     */
    @Provides
    fun observeOrganizationSummaryUseCase(
        organizationSummaryLocalDataSource: OrganizationSummaryLocalDataSource
    ): ObserveOrganizationSummaryUseCase =
        ObserveOrganizationSummaryUseCase(organizationSummaryLocalDataSource)
}
