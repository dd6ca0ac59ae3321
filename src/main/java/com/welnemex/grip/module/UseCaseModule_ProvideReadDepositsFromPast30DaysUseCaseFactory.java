/*
 * Supplies a ReadDepositsUseCase to Dagger by resolving a DepositLocalDataSource on each get() and
 * passing it to UseCaseModule.provideReadDepositsFromPast30DaysUseCase, which must not return
 * null. No argument here carries a date or time range.
 */
package com.welnemex.grip.module;

import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.deposit.usecase.ReadDepositsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The type produced is the general ReadDepositsUseCase, so any limit to recent deposits lies in
 * the module method, not in this class.
 */
public final class UseCaseModule_ProvideReadDepositsFromPast30DaysUseCaseFactory implements Factory<ReadDepositsUseCase> {
  private final UseCaseModule module;

  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  public UseCaseModule_ProvideReadDepositsFromPast30DaysUseCaseFactory(UseCaseModule module,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider) {
    this.module = module;
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
  }

  @Override
  public ReadDepositsUseCase get() {
    // The data source is resolved per call, not once at construction.
    return provideReadDepositsFromPast30DaysUseCase(module, depositLocalDataSourceProvider.get());
  }

  public static UseCaseModule_ProvideReadDepositsFromPast30DaysUseCaseFactory create(
      UseCaseModule module,
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider) {
    return new UseCaseModule_ProvideReadDepositsFromPast30DaysUseCaseFactory(module, depositLocalDataSourceProvider);
  }

  public static ReadDepositsUseCase provideReadDepositsFromPast30DaysUseCase(
      UseCaseModule module,
      DepositLocalDataSource depositLocalDataSource) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideReadDepositsFromPast30DaysUseCase(depositLocalDataSource));
  }
}
