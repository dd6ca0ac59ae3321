/*
 * Wires the travel notice feature into Dagger, building its view model factories, use cases,
 * storage and network service. Reads flow from the use cases through
 * CardsWithTravelNoticesRepository, which combines a memory storage with a database storage that
 * draws on card, account and travel notice data sources. Create and delete use cases also reach
 * the network service. Providers marked TravelNoticesScoped return one instance per scoped
 * component, so the router, the memory storages and the creation factory are shared state. All
 * other providers build a fresh object on every injection.
 */
package com.welnemex.grip.travelnotice.di

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.travelnotice.KtorTravelNoticeNetworkService
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.travelnotice.persistence.database.CardsWithOptionalTravelNoticesDatabaseStorage
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.travelnotice.persistence.memory.CardsWithOptionalTravelNoticesMemoryStorage
import com.welnemex.android.travelnotice.persistence.memory.TravelNoticesCardDisplayStateMemoryStorage
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCanShowCardStatusesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardWithTravelNoticeUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsWithTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.ObserveTravelNoticesDisplayOptionsUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.creation.presentation.TravelNoticeCreationViewModelFactory
import com.welnemex.grip.travelnotice.list.presentation.TravelNoticesListViewModelFactory
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter
import com.welnemex.grip.travelnotice.presentation.TravelNoticesViewModelFactory

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

/**
 * Has no constructor parameters, so Dagger can create it itself. Types such as DispatcherProvider,
 * HttpClient, RequirePrimaryInstitutionUseCase and the data sources must come from other bindings
 * in the same graph.
 */
@Module
class TravelNoticesModule {

    /**
     * Being scoped, every view model factory that asks for the router in one component gets the
     * same instance, so screens created by different factories share one navigation object.
     */
    @TravelNoticesScoped
    @Provides
    fun travelNoticesRouter() = TravelNoticesRouter()

    /**
     * Unscoped, so each injection builds a new factory, though the router passed in is still the
     * scoped shared one.
     */
    @Provides
    fun travelNoticesViewModelFactory(
        router: TravelNoticesRouter,
        getCanShowCardStatusesUseCase: GetCanShowCardStatusesUseCase,
        getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
        getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
    ) = TravelNoticesViewModelFactory(
        router,
        getCanShowCardStatusesUseCase,
        getCardsWithTravelNoticesUseCase,
        getCardsEligibleForTravelNoticesUseCase,
    )

    /**
     * This factory receives both create and delete use cases plus the dispatchers, while the
     * creation factory below receives only the create one.
     */
    @Provides
    fun travelNoticesListViewModelFactory(
        observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
        getCardsWithTravelNoticesUseCase: GetCardsWithTravelNoticesUseCase,
        getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
        getCardWithTravelNoticeUseCase: GetCardWithTravelNoticeUseCase,
        createTravelNoticesUseCase: CreateTravelNoticesUseCase,
        deleteTravelNoticesUseCase: DeleteTravelNoticesUseCase,
        router: TravelNoticesRouter,
        dispatchers: DispatcherProvider,
    ) =
        TravelNoticesListViewModelFactory(
            observeTravelNoticesDisplayOptionsUseCase,
            getCardsWithTravelNoticesUseCase,
            getCardsEligibleForTravelNoticesUseCase,
            getCardWithTravelNoticeUseCase,
            createTravelNoticesUseCase,
            deleteTravelNoticesUseCase,
            router,
            dispatchers,
        )

    /**
     * Unlike the other two view model factories, this one is scoped, so repeated injections within
     * a component return the same factory instance.
     */
    @TravelNoticesScoped
    @Provides
    fun travelNoticeCreationViewModelFactory(
        observeTravelNoticesDisplayOptionsUseCase: ObserveTravelNoticesDisplayOptionsUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        getCardsEligibleForTravelNoticesUseCase: GetCardsEligibleForTravelNoticesUseCase,
        createTravelNoticesUseCase: CreateTravelNoticesUseCase,
        dispatchers: DispatcherProvider,
        router: TravelNoticesRouter,
    ) =
        TravelNoticeCreationViewModelFactory(
            observeTravelNoticesDisplayOptionsUseCase,
            requirePrimaryInstitutionUseCase,
            getCardsEligibleForTravelNoticesUseCase,
            createTravelNoticesUseCase,
            dispatchers,
            router,
        )

    /**
     * Scoping keeps a single memory storage per component; since the repository below is unscoped,
     * this sharing is what lets every repository instance, and so every use case, see the same
     * in-memory data.
     */
    @TravelNoticesScoped
    @Provides
    fun cardsWithTravelNoticesMemoryStorage() = CardsWithOptionalTravelNoticesMemoryStorage()

    /**
     * Unscoped, so a new database storage wraps the three local data sources each time a
     * repository is built.
     */
    @Provides
    fun cardsWithTravelNoticesDatabaseStorage(
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        accountLocalDataSource: AccountLocalDataSource,
        travelNoticeLocalDataSource: TravelNoticeLocalDataSource,
    ) =
        CardsWithOptionalTravelNoticesDatabaseStorage(
            paymentCardLocalDataSource,
            accountLocalDataSource,
            travelNoticeLocalDataSource,
        )

    /**
     * Built anew on each injection, pairing the shared memory storage with a fresh database
     * storage.
     */
    @Provides
    fun cardsWithTravelNoticesRepository(
        memoryStorage: CardsWithOptionalTravelNoticesMemoryStorage,
        databaseStorage: CardsWithOptionalTravelNoticesDatabaseStorage,
    ) =
        CardsWithTravelNoticesRepository(
            memoryStorage,
            databaseStorage,
        )

    /**
     * Each read use case gets its own repository instance, but all of them point at the one scoped
     * memory storage.
     */
    @Provides
    fun getCardsWithTravelNoticesUseCase(
        repository: CardsWithTravelNoticesRepository,
        dispatchers: DispatcherProvider,
    ) =
        GetCardsWithTravelNoticesUseCase(
            repository,
            dispatchers,
        )

    /**
     * The explicit return type fixes the bound type to GetCardsEligibleForTravelNoticesUseCase
     * rather than relying on inference.
     */
    @Provides
    fun getCardsEligibleForTravelNoticesUseCase(
        repository: CardsWithTravelNoticesRepository,
        dispatchers: DispatcherProvider,
    ): GetCardsEligibleForTravelNoticesUseCase =
        GetCardsEligibleForTravelNoticesUseCase(
            repository,
            dispatchers,
        )

    /**
     * Bound under GetCardWithTravelNoticeUseCase, the type the list factory requests, even though
     * the function name uses the plural form.
     */
    @Provides
    fun getCardWithTravelNoticesUseCase(
        repository: CardsWithTravelNoticesRepository,
        dispatchers: DispatcherProvider,
    ) =
        GetCardWithTravelNoticeUseCase(
            repository,
            dispatchers,
        )

    /**
     * Combines the current user, the network service and the repository, so creation can talk to
     * the server and reach the same memory storage the read use cases use.
     */
    @Provides
    fun getCreateTravelNoticesUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        travelNoticeNetworkService: TravelNoticeNetworkService,
        repository: CardsWithTravelNoticesRepository,
        dispatchers: DispatcherProvider,
    ): CreateTravelNoticesUseCase =
        CreateTravelNoticesUseCase(
            requireCurrentUserUseCase,
            travelNoticeNetworkService,
            repository,
            dispatchers,
        )

    /**
     * Takes the same four dependencies as the create provider; only the use case type differs.
     */
    @Provides
    fun getDeleteTravelNoticesUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        travelNoticeNetworkService: TravelNoticeNetworkService,
        repository: CardsWithTravelNoticesRepository,
        dispatchers: DispatcherProvider,
    ): DeleteTravelNoticesUseCase =
        DeleteTravelNoticesUseCase(
            requireCurrentUserUseCase,
            travelNoticeNetworkService,
            repository,
            dispatchers,
        )

    /**
     * Scoped so that every GetCanShowCardStatusesUseCase in a component reads and writes one
     * display state store.
     */
    @TravelNoticesScoped
    @Provides
    fun cardDisplayStateMemoryStorage() = TravelNoticesCardDisplayStateMemoryStorage()

    /**
     * Unscoped, so the view model factory and the display options use case each get their own
     * instance, yet both share the scoped display state storage above.
     */
    @Provides
    fun getCanShowCardStatusesUseCase(
        cardDisplayStateMemoryStorage: TravelNoticesCardDisplayStateMemoryStorage,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
        dispatchers: DispatcherProvider,
    ): GetCanShowCardStatusesUseCase =
        GetCanShowCardStatusesUseCase(
            cardDisplayStateMemoryStorage,
            requirePrimaryInstitutionUseCase,
            fetchAdvancedCardRulesUseCase,
            dispatchers,
        )

    /**
     * Receives a GetCanShowCardStatusesUseCase from the provider above, so it depends on the same
     * display state storage as the main view model factory.
     */
    @Provides
    fun observeTravelNoticesDisplayOptionsUseCase(
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        advancedCardRulesRepository: AdvancedCardRulesRepository,
        getCanShowCardStatusesUseCase: GetCanShowCardStatusesUseCase,
    ): ObserveTravelNoticesDisplayOptionsUseCase =
        ObserveTravelNoticesDisplayOptionsUseCase(
            requirePrimaryInstitutionUseCase,
            advancedCardRulesRepository,
            getCanShowCardStatusesUseCase,
        )

    /**
     * Binds the TravelNoticeNetworkService interface to its Ktor implementation, so consumers
     * depend only on the interface. A new service is built per injection around the HttpClient and
     * error handler from the graph.
     */
    @Provides
    fun travelNoticeNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): TravelNoticeNetworkService =
        KtorTravelNoticeNetworkService(client, defaultApiErrorHandler)
}
