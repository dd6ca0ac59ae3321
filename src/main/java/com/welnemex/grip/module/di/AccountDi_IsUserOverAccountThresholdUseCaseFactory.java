/*
 * Supplies IsUserOverAccountThresholdUseCase instances from
 * AccountDi.isUserOverAccountThresholdUseCase. The module receives a DeveloperOptionsManager and
 * an ObserveEnabledDisplayAccountsUseCase. create stores the module and the two providers. get
 * resolves them on every call and delegates to the static method, which rejects a null result. No
 * use case is cached in this class.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase;
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_IsUserOverAccountThresholdUseCaseFactory implements Factory<IsUserOverAccountThresholdUseCase> {
  private final AccountDi module;

  /**
   * Supplies the DeveloperOptionsManager handed to the module on every get call.
   */
  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  private final Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider;

  public AccountDi_IsUserOverAccountThresholdUseCaseFactory(AccountDi module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider) {
    this.module = module;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.observeEnabledDisplayAccountsUseCaseProvider = observeEnabledDisplayAccountsUseCaseProvider;
  }

  @Override
  public IsUserOverAccountThresholdUseCase get() {
    // The developer-options manager is resolved before the enabled-accounts use case. If either
    // provider throws, the module method is not reached.
    return isUserOverAccountThresholdUseCase(module, developerOptionsManagerProvider.get(), observeEnabledDisplayAccountsUseCaseProvider.get());
  }

  public static AccountDi_IsUserOverAccountThresholdUseCaseFactory create(AccountDi module,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider) {
    return new AccountDi_IsUserOverAccountThresholdUseCaseFactory(module, developerOptionsManagerProvider, observeEnabledDisplayAccountsUseCaseProvider);
  }

  public static IsUserOverAccountThresholdUseCase isUserOverAccountThresholdUseCase(
      AccountDi instance, DeveloperOptionsManager developerOptionsManager,
      ObserveEnabledDisplayAccountsUseCase observeEnabledDisplayAccountsUseCase) {
    // checkNotNullFromProvides raises NullPointerException if the module returns null, so
    // injection sites never receive a missing use case.
    return Preconditions.checkNotNullFromProvides(instance.isUserOverAccountThresholdUseCase(developerOptionsManager, observeEnabledDisplayAccountsUseCase));
  }
}
