/*
 * Supplies a RenameAccountUseCase by asking the AccountDi module for one, built from a
 * current-user use case, an account local data source and an account network service. The
 * constructor or create stores the module and three Providers. get() then pulls one value from
 * each Provider and hands all of them to the static renameAccountUseCase, which calls the module
 * and rejects a null result. Nothing changes after construction, so get() may be called any number
 * of times.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.network.AccountNetworkService;
import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.account.usecase.RenameAccountUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_RenameAccountUseCaseFactory implements Factory<RenameAccountUseCase> {
  private final AccountDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<AccountNetworkService> accountNetworkServiceProvider;

  public AccountDi_RenameAccountUseCaseFactory(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountNetworkService> accountNetworkServiceProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.accountNetworkServiceProvider = accountNetworkServiceProvider;
  }

  @Override
  public RenameAccountUseCase get() {
    // Each get() call asks every Provider again, left to right in argument order, and calls the
    // module again, because this class keeps no copy of the result.
    return renameAccountUseCase(module, requireCurrentUserUseCaseProvider.get(), accountLocalDataSourceProvider.get(), accountNetworkServiceProvider.get());
  }

  public static AccountDi_RenameAccountUseCaseFactory create(
      AccountDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountNetworkService> accountNetworkServiceProvider) {
    return new AccountDi_RenameAccountUseCaseFactory(module, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountNetworkServiceProvider);
  }

  public static RenameAccountUseCase renameAccountUseCase(AccountDi instance,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AccountLocalDataSource accountLocalDataSource, AccountNetworkService accountNetworkService) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null use case is never returned from here.
    return Preconditions.checkNotNullFromProvides(instance.renameAccountUseCase(requireCurrentUserUseCase, accountLocalDataSource, accountNetworkService));
  }
}
