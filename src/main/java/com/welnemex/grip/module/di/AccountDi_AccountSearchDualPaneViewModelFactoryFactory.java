/*
 * Supplies an AccountSearchDualPaneViewModelFactory straight from AccountDi. It takes no
 * dependencies and caches nothing, so each get() calls the module method again.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.view.AccountSearchDualPaneViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountDi_AccountSearchDualPaneViewModelFactoryFactory
    implements Factory<AccountSearchDualPaneViewModelFactory> {
  private final AccountDi module;

  public AccountDi_AccountSearchDualPaneViewModelFactoryFactory(AccountDi module) {
    this.module = module;
  }

  @Override
  public AccountSearchDualPaneViewModelFactory get() {
    return accountSearchDualPaneViewModelFactory(module);
  }

  public static AccountDi_AccountSearchDualPaneViewModelFactoryFactory create(AccountDi module) {
    return new AccountDi_AccountSearchDualPaneViewModelFactoryFactory(module);
  }

  public static AccountSearchDualPaneViewModelFactory accountSearchDualPaneViewModelFactory(
      AccountDi instance) {
    // Throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.accountSearchDualPaneViewModelFactory());
  }
}
