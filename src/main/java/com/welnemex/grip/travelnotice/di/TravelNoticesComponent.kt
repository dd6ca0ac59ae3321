/*
 * Builds the bindings of one travel notices screen by hand over the module and session providers.
 * Router and memory storages are memoized with DoubleCheck, so every view model of the screen
 * shares one router and one in-memory card cache. Use cases and most factories are built again on
 * each read. The Editing inner component adds a per-card update use case on top of these shared
 * bindings.
 */
package com.welnemex.grip.travelnotice.di

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.travelnotice.editing.di.TravelNoticesEditingModule
import com.welnemex.grip.travelnotice.editing.di.TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory
import com.welnemex.grip.travelnotice.editing.presentation.TravelNoticeEditingViewModelFactory
import com.welnemex.grip.travelnotice.list.presentation.TravelNoticesListViewModelFactory
import com.welnemex.grip.travelnotice.presentation.TravelNoticesViewModelFactory
import dagger.internal.DoubleCheck
import io.ktor.client.HttpClient
import javax.inject.Provider

/**
 * The travel notices component (`@TravelNoticesScoped`), written by hand over [module] and the
 * session's bindings: one per travel notices screen, its scoped bindings made once, the others
 * each time they are asked for. [editing] makes the editing component of one card.
 */
class TravelNoticesComponent(
    private val module: TravelNoticesModule,
    private val requireCurrentUserUseCase: Provider<RequireCurrentUserUseCase>,
    private val requirePrimaryInstitutionUseCase: Provider<RequirePrimaryInstitutionUseCase>,
    private val fetchAdvancedCardRulesUseCase: Provider<FetchAdvancedCardRulesUseCase>,
    private val advancedCardRulesRepository: Provider<AdvancedCardRulesRepository>,
    private val paymentCardLocalDataSource: Provider<PaymentCardLocalDataSource>,
    private val accountLocalDataSource: Provider<AccountLocalDataSource>,
    private val travelNoticeLocalDataSource: Provider<TravelNoticeLocalDataSource>,
    httpClient: Provider<HttpClient>,
    defaultApiErrorHandler: Provider<DefaultApiErrorHandler>,
    private val dispatchers: Provider<DispatcherProvider>,
) {
    /**
     * One router per component: TravelNoticesFragment watches routes from the view model built
     * with it, and the list, creation and editing view models all get this same instance.
     */
    private val router = DoubleCheck.provider(Provider { module.travelNoticesRouter() })
    /**
     * One in-memory cache of cards with notices per component, shared by every repository built
     * below.
     */
    private val memoryStorage = DoubleCheck.provider(Provider { module.cardsWithTravelNoticesMemoryStorage() })
    private val cardDisplayStateMemoryStorage = DoubleCheck.provider(Provider { module.cardDisplayStateMemoryStorage() })
    /**
     * Not wrapped in DoubleCheck, so it is not memoized here.
     */
    private val networkService = TravelNoticesModule_TravelNoticeNetworkServiceFactory.create(module, httpClient, defaultApiErrorHandler)
    /**
     * Each get builds a new repository and database storage, yet all of them wrap the same
     * memoryStorage.
     */
    private val repository = Provider {
        module.cardsWithTravelNoticesRepository(
            memoryStorage.get(),
            module.cardsWithTravelNoticesDatabaseStorage(paymentCardLocalDataSource.get(), accountLocalDataSource.get(), travelNoticeLocalDataSource.get()),
        )
    }
    /**
     * A Provider passed on by the screens' factories; create and delete share the network service
     * and repository providers.
     */
    private val createTravelNoticesUseCase =
        TravelNoticesModule_GetCreateTravelNoticesUseCaseFactory.create(module, requireCurrentUserUseCase, networkService, repository, dispatchers)
    private val deleteTravelNoticesUseCase =
        TravelNoticesModule_GetDeleteTravelNoticesUseCaseFactory.create(module, requireCurrentUserUseCase, networkService, repository, dispatchers)

    /**
     * Built again on each call, yet always over the shared card display state storage.
     */
    private fun getCanShowCardStatusesUseCase() = module.getCanShowCardStatusesUseCase(
        cardDisplayStateMemoryStorage.get(),
        requirePrimaryInstitutionUseCase.get(),
        fetchAdvancedCardRulesUseCase.get(),
        dispatchers.get(),
    )

    private fun observeTravelNoticesDisplayOptionsUseCase() = module.observeTravelNoticesDisplayOptionsUseCase(
        requirePrimaryInstitutionUseCase.get(),
        advancedCardRulesRepository.get(),
        getCanShowCardStatusesUseCase(),
    )

    private fun getCardsWithTravelNoticesUseCase() = module.getCardsWithTravelNoticesUseCase(repository.get(), dispatchers.get())

    private fun getCardsEligibleForTravelNoticesUseCase() = module.getCardsEligibleForTravelNoticesUseCase(repository.get(), dispatchers.get())

    private fun getCardWithTravelNoticeUseCase() = module.getCardWithTravelNoticesUseCase(repository.get(), dispatchers.get())

    /**
     * Each read builds a new factory with fresh use cases; only the router and storages are
     * shared.
     */
    val travelNoticesViewModelFactory: TravelNoticesViewModelFactory
        get() = module.travelNoticesViewModelFactory(
            router.get(),
            getCanShowCardStatusesUseCase(),
            getCardsWithTravelNoticesUseCase(),
            getCardsEligibleForTravelNoticesUseCase(),
        )

    val travelNoticesListViewModelFactory: TravelNoticesListViewModelFactory
        get() = module.travelNoticesListViewModelFactory(
            observeTravelNoticesDisplayOptionsUseCase(),
            getCardsWithTravelNoticesUseCase(),
            getCardsEligibleForTravelNoticesUseCase(),
            getCardWithTravelNoticeUseCase(),
            createTravelNoticesUseCase.get(),
            deleteTravelNoticesUseCase.get(),
            router.get(),
            dispatchers.get(),
        )

    /**
     * Memoized, so the first read fixes the creation factory and its use cases for the component's
     * life.
     */
    private val travelNoticeCreationViewModelFactoryProvider = DoubleCheck.provider(
        Provider {
            module.travelNoticeCreationViewModelFactory(
                observeTravelNoticesDisplayOptionsUseCase(),
                requirePrimaryInstitutionUseCase.get(),
                getCardsEligibleForTravelNoticesUseCase(),
                createTravelNoticesUseCase.get(),
                dispatchers.get(),
                router.get(),
            )
        },
    )
    val travelNoticeCreationViewModelFactory get() = travelNoticeCreationViewModelFactoryProvider.get()

    /** The editing component (`@TravelNoticesEditingScoped`) of [cardId]'s notice. */
    fun editing(cardId: CardId) = Editing(TravelNoticesEditingModule(cardId))

    /**
     * Inner, so it uses the outer component's providers: the router, repository and delete use
     * case are shared, and only the update use case and factory are its own.
     */
    inner class Editing(private val editingModule: TravelNoticesEditingModule) {
        private val updateTravelNoticeUseCase = TravelNoticesEditingModule_GetUpdateTravelNoticesUseCaseFactory.create(
            editingModule,
            requireCurrentUserUseCase,
            networkService,
            repository,
            dispatchers,
        )
        // Memoized per Editing; each editing(cardId) call gives a new Editing and so a new
        // factory.
        private val factory = DoubleCheck.provider(
            Provider {
                editingModule.travelNoticeEditingViewModelFactory(
                    observeTravelNoticesDisplayOptionsUseCase(),
                    requirePrimaryInstitutionUseCase.get(),
                    getCardWithTravelNoticeUseCase(),
                    updateTravelNoticeUseCase.get(),
                    deleteTravelNoticesUseCase.get(),
                    router.get(),
                    dispatchers.get(),
                )
            },
        )
        val travelNoticeEditingViewModelFactory: TravelNoticeEditingViewModelFactory get() = factory.get()
    }
}
