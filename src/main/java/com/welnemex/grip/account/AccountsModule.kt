/*
 * Dagger module for two screens' view model factories. Each @Provides method takes its use cases,
 * providers and the application from the graph and builds a factory from them. Neither method is
 * scoped, so each injection gets a new factory. Code asks for the factory interface types, and
 * this module decides which classes back them.
 */
package com.welnemex.grip.account

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewModel
import dagger.Module
import dagger.Provides

/**
 * The view model factories of the add-connection and account alerts-and-protection screens.
 */
@Module
class AccountsModule {

    /**
     * Binds the AddConnectionViewModel.Factory interface to BaseAddConnectionViewModel.Factory.
     * The arguments are passed by position, so a change to that constructor's parameter order
     * needs this call changed too. The application is passed in along with the schedulers and
     * dispatchers.
     */
    @Provides
    fun addConnectionViewModelFactory(
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        schedulerProvider: SchedulerProvider,
        dispatcherProvider: DispatcherProvider,
        application: GripApplication,
    ): AddConnectionViewModel.Factory = BaseAddConnectionViewModel.Factory(
        observePrimaryInstitutionUseCase,
        getInstitutionLinkUrlUseCase,
        schedulerProvider,
        dispatcherProvider,
        application,
    )

    /**
     * Named arguments keep each use case in its right slot. Here the parameter list has fetch
     * before get, while the call lists get before fetch.
     */
    @Provides
    fun accountAccountAlertsAndProtectionViewModelFactory(
        observeAccountCardsUseCase: ObserveAccountCardsUseCase,
        observeAccountsUseCase: ObserveAccountsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
        getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        fetchCardsUseCase: FetchCardsUseCase,
        dispatcherProvider: DispatcherProvider,
    ): AccountAlertsAndProtectionViewModel.Factory = AccountAlertsAndProtectionViewModel.Factory(
        observeAccountCardsUseCase = observeAccountCardsUseCase,
        observeAccountsUseCase = observeAccountsUseCase,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
        fetchAdvancedCardRulesUseCase = fetchAdvancedCardRulesUseCase,
        fetchCardsUseCase = fetchCardsUseCase,
        dispatcherProvider = dispatcherProvider,
    )
}
