/*
 * Wires the card management view model factories and the use cases behind them into the Dagger
 * graph, passing every dependency by named argument. The rules path runs through this module. The
 * ObserveAdvancedCardRulesUseCase built here feeds GetCardAlertsAndProtectionsUseCase, which,
 * together with the UpdateCardRulesUseCase built at the end, feeds the
 * CardAlertsAndProtectionsViewModel factory. None of the methods carry a scope annotation, so
 * Dagger builds a fresh object each time one of these types is requested.
 */
package com.welnemex.grip.cardmanagement

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.GetCardAlertsAndProtectionsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsViewModel
import dagger.Module
import dagger.Provides

/**
 * Dagger reads the provider methods at compile time. Every parameter must be bindable somewhere in
 * the component, or the build fails rather than the app at runtime.
 */
@Module
class CardManagementModule {

    /**
     * All ten parameters go straight into the factory unchanged. The explicit return type fixes
     * the bound type as CardManagementDetailsViewModel.Factory, and adding a constructor parameter
     * to that factory means adding it here as well.
     */
    @Provides
    fun provideCardManagementDetailsViewModelFactory(
        observeAccountCardsUseCase: ObserveAccountCardsUseCase,
        observeCardsBeingUpdatedUseCase: ObserveCardsBeingUpdatedUseCase,
        updateCardStatusUseCase: UpdateCardStatusUseCase,
        observeAccountsUseCase: ObserveAccountsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        getCurrentUserUseCase: GetCurrentUserUseCase,
        fetchCardsUseCase: FetchCardsUseCase,
        fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
        getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        dispatchers: DispatcherProvider,
    ): CardManagementDetailsViewModel.Factory = CardManagementDetailsViewModel.Factory(
        observeAccountCardsUseCase = observeAccountCardsUseCase,
        observeCardsBeingUpdatedUseCase = observeCardsBeingUpdatedUseCase,
        updateCardStatusUseCase = updateCardStatusUseCase,
        observeAccountsUseCase = observeAccountsUseCase,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        getCurrentUserUseCase = getCurrentUserUseCase,
        fetchCardsUseCase = fetchCardsUseCase,
        fetchAdvancedCardRulesUseCase = fetchAdvancedCardRulesUseCase,
        getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
        dispatchers = dispatchers,
    )

    /**
     * The return type is inferred from the constructor, so the binding is whatever type
     * CardAlertsAndProtectionsViewModel.Factory is. Its two card-specific use cases come from
     * provideGetCardAlertsAndProtectionsUseCase and provideUpdateCardRulesUseCase in this module.
     */
    @Provides
    fun provideCardAlertsAndProtectionsFactory(
        getCardAlertsAndProtectionsUseCase: GetCardAlertsAndProtectionsUseCase,
        getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        updateCardRulesUseCase: UpdateCardRulesUseCase,
        dispatchers: DispatcherProvider,
    ) = CardAlertsAndProtectionsViewModel.Factory(
        getCardAlertsAndProtectionsUseCase = getCardAlertsAndProtectionsUseCase,
        getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
        updateCardRulesUseCase = updateCardRulesUseCase,
        dispatchers = dispatchers
    )

    /**
     * Dagger binds by return type, not by method name, so the missing provide prefix does not
     * matter. This use case takes the Rx-style SchedulerProvider, while the factories above take
     * DispatcherProvider.
     */
    @Provides
    fun observeAdvancedCardRulesUseCase(
        advancedCardRulesRepository: AdvancedCardRulesRepository,
        schedulers: SchedulerProvider,
    ) = ObserveAdvancedCardRulesUseCase(advancedCardRulesRepository, schedulers)

    /**
     * This combines the current user requirement, the single-card observation and the advanced
     * rules observation, and is the only consumer in this module of the
     * ObserveAdvancedCardRulesUseCase built just above.
     */
    @Provides
    fun provideGetCardAlertsAndProtectionsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        observeCardUseCase: ObserveCardUseCase,
        observeAdvancedCardRulesUseCase: ObserveAdvancedCardRulesUseCase,
    ) = GetCardAlertsAndProtectionsUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        observeCardUseCase = observeCardUseCase,
        observeAdvancedCardRulesUseCase = observeAdvancedCardRulesUseCase,
    )

    /**
     * The use case receives the network service, the local data source and the rules repository.
     */
    @Provides
    fun provideUpdateCardRulesUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentCardNetworkService: PaymentCardNetworkService,
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
        advancedCardRulesRepository: AdvancedCardRulesRepository,
    ) = UpdateCardRulesUseCase(
        requireCurrentUserUseCase = requireCurrentUserUseCase,
        paymentCardNetworkService = paymentCardNetworkService,
        paymentCardLocalDataSource = paymentCardLocalDataSource,
        repository = advancedCardRulesRepository
    )
}
