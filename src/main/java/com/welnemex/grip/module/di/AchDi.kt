/*
 * Wires the ACH feature into the Dagger graph by telling it how to build each network, use case,
 * pager and view-model factory type. Data flows upward. The injected HttpClient and
 * DefaultApiErrorHandler become an AchNetworkService, which the pager factories and recipient
 * count use cases combine with RequireCurrentUserUseCase and a DispatcherProvider. Those, plus the
 * entitlements use cases built on AchEntitlementsLocalDataSource, feed the view-model factories,
 * which AchFragmentFactory reaches only through deferred lambdas. None of the methods carries a
 * scope annotation, so Dagger builds a fresh object for every request instead of sharing one.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.ach.KtorAchNetworkService
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import com.welnemex.android.ach.presentation.AchDualPaneViewModelFactory
import com.welnemex.android.ach.presentation.AchListViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.ActiveAchBatchRecipientsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchDetailsViewModelFactory
import com.welnemex.android.ach.presentation.HistoricalAchBatchRecipientsViewModelFactory
import com.welnemex.android.ach.usecase.ActiveAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.HistoricalAchBatchListPagerFactory
import com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase
import com.welnemex.android.ach.view.AchFragmentFactory
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import dagger.Module
import dagger.Provides
import io.ktor.client.HttpClient
import javax.inject.Provider

/**
 * The provider methods are instance members but keep no state, so Dagger can create this module
 * itself through its no-argument constructor.
 */
@Module
class AchDi {
    /**
     * This is the only view-model factory given both the active and the historical list pager
     * factories, alongside the entitlements stream. Arguments are passed positionally and must
     * stay in the constructor's order.
     */
    @Provides
    public fun achListViewModelFactory(
        activePagerFactory: ActiveAchBatchListPagerFactory,
        historicalPagerFactory: HistoricalAchBatchListPagerFactory,
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        dispatchers: DispatcherProvider,
    ): AchListViewModelFactory =
        AchListViewModelFactory(
            activePagerFactory,
            historicalPagerFactory,
            observeAchEntitlementsUseCase,
            dispatchers,
        )

    /**
     * Needs no network piece or pager, only the entitlements stream and dispatchers.
     */
    @Provides
    public fun achDualPaneViewModelFactory(
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        dispatchers: DispatcherProvider,
    ): AchDualPaneViewModelFactory =
        AchDualPaneViewModelFactory(
            observeAchEntitlementsUseCase,
            dispatchers,
        )

    /**
     * Pairs the active details factory with the active recipient count use case. Passing the
     * historical one here would fail to compile, because the parameter types differ.
     */
    @Provides
    public fun activeAchBatchDetailsViewModelFactory(
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        getActiveBatchRecipientCountUseCase: GetActiveBatchRecipientCountUseCase,
        dispatchers: DispatcherProvider,
    ): ActiveAchBatchDetailsViewModelFactory =
        ActiveAchBatchDetailsViewModelFactory(
            observeAchEntitlementsUseCase,
            getActiveBatchRecipientCountUseCase,
            dispatchers,
        )

    /**
     * Mirror of the active details binding, wired to the historical recipient count use case.
     */
    @Provides
    public fun historicalAchBatchDetailsViewModelFactory(
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        getHistoricalBatchRecipientCountUseCase: GetHistoricalBatchRecipientCountUseCase,
        dispatchers: DispatcherProvider,
    ): HistoricalAchBatchDetailsViewModelFactory =
        HistoricalAchBatchDetailsViewModelFactory(
            observeAchEntitlementsUseCase,
            getHistoricalBatchRecipientCountUseCase,
            dispatchers,
        )

    /**
     * Unlike the list and details factories, the dispatchers come before the pager factory here,
     * so copying an argument order from a neighbouring method will not match this constructor.
     */
    @Provides
    public fun activeAchBatchRecipientsViewModelFactory(
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        dispatchers: DispatcherProvider,
        recipientPagerFactory: ActiveAchBatchRecipientPagerFactory,
    ): ActiveAchBatchRecipientsViewModelFactory =
        ActiveAchBatchRecipientsViewModelFactory(
            observeAchEntitlementsUseCase,
            dispatchers,
            recipientPagerFactory,
        )

    /**
     * Same argument order as the active recipients binding, with the historical recipient pager
     * factory in the last position.
     */
    @Provides
    public fun historicalAchBatchRecipientsViewModelFactory(
        observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
        dispatchers: DispatcherProvider,
        recipientPagerFactory: HistoricalAchBatchRecipientPagerFactory,
    ): HistoricalAchBatchRecipientsViewModelFactory =
        HistoricalAchBatchRecipientsViewModelFactory(
            observeAchEntitlementsUseCase,
            dispatchers,
            recipientPagerFactory,
        )

    /**
     * Each argument is a Provider, and each lambda defers get() until AchFragmentFactory invokes
     * it. Creating the fragment factory therefore builds no view-model factory, nor the pagers and
     * network service beneath one. Because those bindings are unscoped, every invocation of a
     * lambda yields a new factory instance.
     */
    @Provides
    public fun fragmentFactory(
        achListViewModelFactory: Provider<AchListViewModelFactory>,
        achDualPaneViewModelFactory: Provider<AchDualPaneViewModelFactory>,
        activeAchBatchDetailsViewModelFactory: Provider<ActiveAchBatchDetailsViewModelFactory>,
        historicalAchBatchDetailsViewModelFactory: Provider<HistoricalAchBatchDetailsViewModelFactory>,
        activeAchBatchRecipientsViewModelFactory: Provider<ActiveAchBatchRecipientsViewModelFactory>,
        historicalAchBatchRecipientsViewModelFactory: Provider<HistoricalAchBatchRecipientsViewModelFactory>,
    ): AchFragmentFactory =
        AchFragmentFactory(
            { achListViewModelFactory.get() },
            { achDualPaneViewModelFactory.get() },
            { activeAchBatchDetailsViewModelFactory.get() },
            { historicalAchBatchDetailsViewModelFactory.get() },
            { activeAchBatchRecipientsViewModelFactory.get() },
            { historicalAchBatchRecipientsViewModelFactory.get() },
        )

    /**
     * All four pager factories take the same three dependencies in the same order. Each one
     * receives its own AchNetworkService instance, since that binding is unscoped.
     */
    @Provides
    public fun activeAchBatchListPagerFactory(
        achNetworkService: AchNetworkService,
        dispatcherProvider: DispatcherProvider,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): ActiveAchBatchListPagerFactory =
        ActiveAchBatchListPagerFactory(achNetworkService, dispatcherProvider, requireCurrentUserUseCase)

    /**
     * Historical counterpart of the active list pager factory, built from identical inputs.
     */
    @Provides
    public fun historicalAchBatchListPagerFactory(
        achNetworkService: AchNetworkService,
        dispatcherProvider: DispatcherProvider,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): HistoricalAchBatchListPagerFactory =
        HistoricalAchBatchListPagerFactory(achNetworkService, dispatcherProvider, requireCurrentUserUseCase)

    /**
     * Builds the pager for the recipients of an active batch, consumed only by the active
     * recipients view-model factory.
     */
    @Provides
    public fun activeAchBatchRecipientPagerFactory(
        achNetworkService: AchNetworkService,
        dispatcherProvider: DispatcherProvider,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): ActiveAchBatchRecipientPagerFactory =
        ActiveAchBatchRecipientPagerFactory(
            achNetworkService,
            dispatcherProvider,
            requireCurrentUserUseCase,
        )

    /**
     * Builds the pager for the recipients of a historical batch, consumed only by the historical
     * recipients view-model factory.
     */
    @Provides
    public fun historicalAchBatchRecipientPagerFactory(
        achNetworkService: AchNetworkService,
        dispatcherProvider: DispatcherProvider,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): HistoricalAchBatchRecipientPagerFactory =
        HistoricalAchBatchRecipientPagerFactory(
            achNetworkService,
            dispatcherProvider,
            requireCurrentUserUseCase,
        )

    /**
     * Binds the AchNetworkService interface to its Ktor implementation. Every consumer in this
     * module asks for the interface, so this is the one line to change to swap the transport. The
     * HttpClient configuration comes from wherever HttpClient is bound.
     */
    @Provides
    public fun achNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): AchNetworkService = KtorAchNetworkService(client, defaultApiErrorHandler)

    /**
     * The only use case here that takes both the local entitlements source and the network
     * service, together with the current user requirement.
     */
    @Provides
    public fun syncAchEntitlementsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        achEntitlementsLocalDataSource: AchEntitlementsLocalDataSource,
        achNetworkService: AchNetworkService,
    ): SyncAchEntitlementsUseCase {
        return SyncAchEntitlementsUseCase(
            requireCurrentUserUseCase,
            achEntitlementsLocalDataSource,
            achNetworkService,
        )
    }

    /**
     * Reads entitlements from the local data source alone. All six view-model factories in this
     * module depend on it.
     */
    @Provides
    public fun observeAchEntitlementsUseCase(
        achEntitlementsLocalDataSource: AchEntitlementsLocalDataSource,
    ): ObserveAchEntitlementsUseCase {
        return ObserveAchEntitlementsUseCase(achEntitlementsLocalDataSource)
    }

    /**
     * Dagger keys the binding by its return type, not the method name, so this supplies
     * GetActiveBatchRecipientCountUseCase to the active details factory.
     */
    @Provides
    public fun getActiveAchBatchRecipientsUseCase(
        achNetworkService: AchNetworkService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): GetActiveBatchRecipientCountUseCase {
        return GetActiveBatchRecipientCountUseCase(
            achNetworkService,
            requireCurrentUserUseCase,
        )
    }

    /**
     * Likewise keyed by return type, this supplies GetHistoricalBatchRecipientCountUseCase to the
     * historical details factory.
     */
    @Provides
    public fun getHistoricalAchBatchRecipientsUseCase(
        achNetworkService: AchNetworkService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): GetHistoricalBatchRecipientCountUseCase {
        return GetHistoricalBatchRecipientCountUseCase(
            achNetworkService,
            requireCurrentUserUseCase,
        )
    }
}
