/*
 * Dagger members injector that fills four dependency fields of an already constructed
 * DepositDataProvider. It holds one Provider per dependency; injectMembers calls get on each
 * provider in turn and passes the result to a matching static helper, which assigns the field on
 * the instance. The injector keeps no state besides the four providers, so one injector can serve
 * many instances.
 */
package com.welnemex.grip.loader.dataprovider;

import com.welnemex.android.deposit.persistence.DepositLocalDataSource;
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase;
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DepositDataProvider_MembersInjector implements MembersInjector<DepositDataProvider> {
  /**
   * Each field holds a Provider rather than the dependency itself, so the value is looked up only
   * when injectMembers runs; whether it is a new or shared object depends on how the provider is
   * bound.
   */
  private final Provider<DepositLocalDataSource> depositLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider;

  private final Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider;

  /**
   * Parameter order must match the order used by create and by the code that builds this injector,
   * because all four are Provider types and a swap would not fail to compile if the generic types
   * matched.
   */
  public DepositDataProvider_MembersInjector(
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider,
      Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider) {
    this.depositLocalDataSourceProvider = depositLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.createDisplayDepositAccountUseCaseProvider = createDisplayDepositAccountUseCaseProvider;
    this.getDepositAccountsByIdsUseCaseProvider = getDepositAccountsByIdsUseCaseProvider;
  }

  /**
   * Static factory that does no more than call the constructor with the same four providers in the
   * same order.
   */
  public static MembersInjector<DepositDataProvider> create(
      Provider<DepositLocalDataSource> depositLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<CreateDisplayDepositAccountUseCase> createDisplayDepositAccountUseCaseProvider,
      Provider<GetDepositAccountsByIdsUseCase> getDepositAccountsByIdsUseCaseProvider) {
    return new DepositDataProvider_MembersInjector(depositLocalDataSourceProvider, requireCurrentUserUseCaseProvider, createDisplayDepositAccountUseCaseProvider, getDepositAccountsByIdsUseCaseProvider);
  }

  /**
   * Fields are set in the order local data source, current user use case, display account use
   * case, accounts by ids use case; if a provider's get throws, the fields listed before it are
   * already set and the ones after stay unset.
   */
  @Override
  public void injectMembers(DepositDataProvider instance) {
    injectDepositLocalDataSource(instance, depositLocalDataSourceProvider.get());
    injectRequireCurrentUserUseCase(instance, requireCurrentUserUseCaseProvider.get());
    injectCreateDisplayDepositAccountUseCase(instance, createDisplayDepositAccountUseCaseProvider.get());
    injectGetDepositAccountsByIdsUseCase(instance, getDepositAccountsByIdsUseCaseProvider.get());
  }

  /**
   * Each static helper below writes exactly one field, so the target fields must be visible from
   * this package; none of them checks for null.
   */
  public static void injectDepositLocalDataSource(DepositDataProvider instance,
      DepositLocalDataSource depositLocalDataSource) {
    instance.depositLocalDataSource = depositLocalDataSource;
  }

  public static void injectRequireCurrentUserUseCase(DepositDataProvider instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    instance.requireCurrentUserUseCase = requireCurrentUserUseCase;
  }

  public static void injectCreateDisplayDepositAccountUseCase(DepositDataProvider instance,
      CreateDisplayDepositAccountUseCase createDisplayDepositAccountUseCase) {
    instance.createDisplayDepositAccountUseCase = createDisplayDepositAccountUseCase;
  }

  public static void injectGetDepositAccountsByIdsUseCase(DepositDataProvider instance,
      GetDepositAccountsByIdsUseCase getDepositAccountsByIdsUseCase) {
    instance.getDepositAccountsByIdsUseCase = getDepositAccountsByIdsUseCase;
  }
}
