/*
 * Supplies an ObserveDepositsCardViewStateUseCase by passing a DepositLocalDataSource, a
 * GetDepositAccountsByIdsUseCase and a CreateDisplayDepositAccountUseCase to the DashboardDi
 * module. The three are held as providers and resolved only when get() runs, in that order. The
 * static observeDepositsCardViewStateUseCase method then calls the module and refuses a null
 * result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.dashboard.usecase.ObserveDepositsCardViewStateUseCase;
import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase;
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DashboardDi_ObserveDepositsCardViewStateUseCaseFactory implements Factory<ObserveDepositsCardViewStateUseCase> {
  private final DashboardDi module;

  /**
   * The deposit data source comes first, then the lookup by ids, then the display builder; get()
   * resolves them in this order and the module method receives them in this order.
   */
  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider;

  private final Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider;

  public DashboardDi_ObserveDepositsCardViewStateUseCaseFactory(DashboardDi module,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider,
      Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider) {
    this.module = module;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.getDepositAccountsByIdsUseCaseProvider = getDepositAccountsByIdsUseCaseProvider;
    this.createDisplayDepositAccountUseCaseProvider = createDisplayDepositAccountUseCaseProvider;
  }

  @Override
  public ObserveDepositsCardViewStateUseCase get() {
    // Every call resolves all three providers and asks the module for a new result; this object
    // keeps none.
    return observeDepositsCardViewStateUseCase(module, depositLocalDataSourceProvider.get(), getDepositAccountsByIdsUseCaseProvider.get(), createDisplayDepositAccountUseCaseProvider.get());
  }

  public static DashboardDi_ObserveDepositsCardViewStateUseCaseFactory create(DashboardDi module,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider,
      Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider) {
    return new DashboardDi_ObserveDepositsCardViewStateUseCaseFactory(module, depositLocalDataSourceProvider, getDepositAccountsByIdsUseCaseProvider, createDisplayDepositAccountUseCaseProvider);
  }

  public static ObserveDepositsCardViewStateUseCase observeDepositsCardViewStateUseCase(
      DashboardDi instance, DepositLocalDataSource depositLocalDataSource,
      GetDepositAccountsByIdsUseCase getDepositAccountsByIdsUseCase,
      CreateDisplayDepositAccountUseCase createDisplayDepositAccountUseCase) {
    // Throws NullPointerException if the module yields null; otherwise the module's value is
    // returned as is.
    return Preconditions.checkNotNullFromProvides(instance.observeDepositsCardViewStateUseCase(depositLocalDataSource, getDepositAccountsByIdsUseCase, createDisplayDepositAccountUseCase));
  }
}
