/*
 * Provides SyncAccountEntitlements by collecting a SyncApi, the current-user use case, the
 * entitlements DAO, the institution-link local data source and the default API error handler from
 * their providers. These are passed in that order to SyncModule.syncAccountEntitlements. The
 * providers are stored at construction and queried only in get(), so nothing is resolved until an
 * instance is requested. The static syncAccountEntitlements method makes the same module call with
 * objects already resolved and applies the same non-null check.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.account.persistence.AccountEntitlementsDao;
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.sync.network.SyncApi;
import com.welnemex.android.sync.usecase.SyncAccountEntitlements;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncAccountEntitlementsFactory implements Factory<SyncAccountEntitlements> {
  /**
   * Receiver for the module call; the constructor accepts it without a null check, so a null
   * module fails only when get() first runs.
   */
  private final SyncModule module;

  private final Provider<SyncApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider;

  private final Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_SyncAccountEntitlementsFactory(SyncModule module,
      Provider<SyncApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider,
      Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountEntitlementsDaoProvider = accountEntitlementsDaoProvider;
    this.institutionLinkLocalDataSourceProvider = institutionLinkLocalDataSourceProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncAccountEntitlements get() {
    // Five provider lookups happen per call, left to right. If the DAO provider throws, for
    // example, the data-source and error-handler providers are never asked and no
    // SyncAccountEntitlements is built.
    return syncAccountEntitlements(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), accountEntitlementsDaoProvider.get(), institutionLinkLocalDataSourceProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  public static SyncModule_SyncAccountEntitlementsFactory create(SyncModule module,
      Provider<SyncApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider,
      Provider<InstitutionLinkLocalDataSource> institutionLinkLocalDataSourceProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_SyncAccountEntitlementsFactory(module, apiProvider, requireCurrentUserUseCaseProvider, accountEntitlementsDaoProvider, institutionLinkLocalDataSourceProvider, defaultApiErrorHandlerProvider);
  }

  public static SyncAccountEntitlements syncAccountEntitlements(SyncModule instance, SyncApi api,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AccountEntitlementsDao accountEntitlementsDao,
      InstitutionLinkLocalDataSource institutionLinkLocalDataSource,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // The module's return value passes through checkNotNullFromProvides, which throws
    // NullPointerException on null and otherwise returns the same object.
    return Preconditions.checkNotNullFromProvides(instance.syncAccountEntitlements(api, requireCurrentUserUseCase, accountEntitlementsDao, institutionLinkLocalDataSource, defaultApiErrorHandler));
  }
}
