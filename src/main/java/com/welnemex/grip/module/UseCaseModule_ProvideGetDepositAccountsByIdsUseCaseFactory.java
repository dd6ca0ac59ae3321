/*
 * Supplies a GetDepositAccountsByIdsUseCase to Dagger by resolving a DepositAccountLocalDataSource
 * on each get() and passing it to UseCaseModule.provideGetDepositAccountsByIdsUseCase. The only
 * dependency is local storage; no network or user provider is involved. The static method throws
 * if the module returns null.
 */
package com.welnemex.grip.module;

import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource;
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UseCaseModule_ProvideGetDepositAccountsByIdsUseCaseFactory implements Factory<GetDepositAccountsByIdsUseCase> {
  private final UseCaseModule module;

  private final Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider;

  /**
   * Stores the provider without calling it, so no data source is opened when the factory is built.
   */
  public UseCaseModule_ProvideGetDepositAccountsByIdsUseCaseFactory(UseCaseModule module,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider) {
    this.module = module;
    this.depositAccountLocalDataSourceProvider = depositAccountLocalDataSourceProvider;
  }

  @Override
  public GetDepositAccountsByIdsUseCase get() {
    // The data source is requested on every call, so each use case gets whatever instance the
    // provider returns at that moment.
    return provideGetDepositAccountsByIdsUseCase(module, depositAccountLocalDataSourceProvider.get());
  }

  public static UseCaseModule_ProvideGetDepositAccountsByIdsUseCaseFactory create(
      UseCaseModule module,
      Provider<DepositAccountLocalDataSource> depositAccountLocalDataSourceProvider) {
    return new UseCaseModule_ProvideGetDepositAccountsByIdsUseCaseFactory(module, depositAccountLocalDataSourceProvider);
  }

  public static GetDepositAccountsByIdsUseCase provideGetDepositAccountsByIdsUseCase(
      UseCaseModule module,
      DepositAccountLocalDataSource depositAccountLocalDataSource) {
    // checkNotNullFromProvides converts a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideGetDepositAccountsByIdsUseCase(depositAccountLocalDataSource));
  }
}
