/*
 * Supplies ObserveAccountSyncStatusesUseCase instances by passing a resolved SyncStatusModel to
 * AccountDi.observeAccountSyncStatusesUseCase. create stores the module and the one provider. get
 * resolves the model on each call and delegates to the static method, which rejects a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveAccountSyncStatusesUseCase;
import com.welnemex.android.sync.persistence.SyncStatusModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountDi_ObserveAccountSyncStatusesUseCaseFactory implements Factory<ObserveAccountSyncStatusesUseCase> {
  private final AccountDi module;

  private final Provider<SyncStatusModel> syncStatusModelProvider;

  public AccountDi_ObserveAccountSyncStatusesUseCaseFactory(AccountDi module,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    this.module = module;
    this.syncStatusModelProvider = syncStatusModelProvider;
  }

  @Override
  public ObserveAccountSyncStatusesUseCase get() {
    // The model is fetched fresh on every call and is not kept here.
    return observeAccountSyncStatusesUseCase(module, syncStatusModelProvider.get());
  }

  public static AccountDi_ObserveAccountSyncStatusesUseCaseFactory create(AccountDi module,
      Provider<SyncStatusModel> syncStatusModelProvider) {
    return new AccountDi_ObserveAccountSyncStatusesUseCaseFactory(module, syncStatusModelProvider);
  }

  public static ObserveAccountSyncStatusesUseCase observeAccountSyncStatusesUseCase(
      AccountDi instance, SyncStatusModel syncStatusModel) {
    // A null from the module raises NullPointerException at this point rather than reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.observeAccountSyncStatusesUseCase(syncStatusModel));
  }
}
