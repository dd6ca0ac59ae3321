/*
 * Builds an ObserveCardManagementViewStateUseCase through the DashboardDi module from four inputs:
 * payment card local data, accounts, cards being updated and the primary institution. The
 * constructor and create only store the module and the providers. get() resolves the providers
 * left to right and hands the values to the static observeCardManagementViewStateUseCase method,
 * which calls the module and rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountsUseCase;
import com.welnemex.android.dashboard.usecase.ObserveCardManagementViewStateUseCase;
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase;
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource;
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObserveCardManagementViewStateUseCaseFactory implements Factory<ObserveCardManagementViewStateUseCase> {
  private final DashboardDi module;

  /**
   * Providers are kept rather than instances, so constructing this factory resolves nothing; the
   * data source is resolved first when get() runs.
   */
  private final Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider;

  private final Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider;

  private final Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider;

  private final Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider;

  public DashboardDi_ObserveCardManagementViewStateUseCaseFactory(DashboardDi module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    // Fields are assigned once and never changed, so one factory serves repeated get() calls with
    // the same wiring.
    this.module = module;
    this.paymentCardLocalDataSourceProvider = paymentCardLocalDataSourceProvider;
    this.observeAccountsUseCaseProvider = observeAccountsUseCaseProvider;
    this.observeCardsBeingUpdatedUseCaseProvider = observeCardsBeingUpdatedUseCaseProvider;
    this.observePrimaryInstitutionUseCaseProvider = observePrimaryInstitutionUseCaseProvider;
  }

  @Override
  public ObserveCardManagementViewStateUseCase get() {
    // If any provider throws, the providers after it are not called and the module is never
    // reached.
    return observeCardManagementViewStateUseCase(module, paymentCardLocalDataSourceProvider.get(), observeAccountsUseCaseProvider.get(), observeCardsBeingUpdatedUseCaseProvider.get(), observePrimaryInstitutionUseCaseProvider.get());
  }

  public static DashboardDi_ObserveCardManagementViewStateUseCaseFactory create(DashboardDi module,
      Provider<PaymentCardLocalDataSource> paymentCardLocalDataSourceProvider,
      Provider<ObserveAccountsUseCase> observeAccountsUseCaseProvider,
      Provider<ObserveCardsBeingUpdatedUseCase> observeCardsBeingUpdatedUseCaseProvider,
      Provider<ObservePrimaryInstitutionUseCase> observePrimaryInstitutionUseCaseProvider) {
    return new DashboardDi_ObserveCardManagementViewStateUseCaseFactory(module, paymentCardLocalDataSourceProvider, observeAccountsUseCaseProvider, observeCardsBeingUpdatedUseCaseProvider, observePrimaryInstitutionUseCaseProvider);
  }

  public static ObserveCardManagementViewStateUseCase observeCardManagementViewStateUseCase(
      DashboardDi instance, PaymentCardLocalDataSource paymentCardLocalDataSource,
      ObserveAccountsUseCase observeAccountsUseCase,
      ObserveCardsBeingUpdatedUseCase observeCardsBeingUpdatedUseCase,
      ObservePrimaryInstitutionUseCase observePrimaryInstitutionUseCase) {
    // A null from the module becomes a NullPointerException here; any non-null value passes
    // through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.observeCardManagementViewStateUseCase(paymentCardLocalDataSource, observeAccountsUseCase, observeCardsBeingUpdatedUseCase, observePrimaryInstitutionUseCase));
  }
}
