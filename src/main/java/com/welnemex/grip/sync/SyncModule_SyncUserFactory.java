/*
 * Supplies a SyncUser object by asking SyncModule to build it from eight dependencies, among them
 * the user and user-agreement APIs, user storage and the EULA manager. The constructor only keeps
 * a Provider for each one. Each get() call fetches one value from every provider and passes them
 * to the static syncUser method, which calls the module and refuses a null result. create mirrors
 * the constructor for code that builds factories through a static method.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.EtagRepository;
import com.welnemex.android.sync.usecase.SyncUser;
import com.welnemex.android.user.network.UserApi;
import com.welnemex.android.user.persistence.UserDao;
import com.welnemex.android.user.persistence.UserManager;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.useragreement.network.UserAgreementApi;
import com.welnemex.android.useragreement.persistence.EulaManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_SyncUserFactory implements Factory<SyncUser> {
  /**
   * The module is the object whose syncUser method really builds the result; the factory only
   * forwards to it.
   */
  private final SyncModule module;

  private final Provider<UserApi> apiProvider;

  private final Provider<UserAgreementApi> userAgreementApiProvider;

  private final Provider<EtagRepository> etagRepositoryProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UserDao> userDaoProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<EulaManager> eulaManagerProvider;

  private final Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider;

  public SyncModule_SyncUserFactory(SyncModule module, Provider<UserApi> apiProvider,
      Provider<UserAgreementApi> userAgreementApiProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserManager> userManagerProvider,
      Provider<EulaManager> eulaManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    // No provider is called yet, so creating the factory costs nothing, and no dependency is
    // resolved before get().
    this.module = module;
    this.apiProvider = apiProvider;
    this.userAgreementApiProvider = userAgreementApiProvider;
    this.etagRepositoryProvider = etagRepositoryProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.userDaoProvider = userDaoProvider;
    this.userManagerProvider = userManagerProvider;
    this.eulaManagerProvider = eulaManagerProvider;
    this.defaultApiErrorHandlerProvider = defaultApiErrorHandlerProvider;
  }

  @Override
  public SyncUser get() {
    // A fresh lookup on each call: every provider is asked again, left to right, then the module
    // builds a new result. An exception from any provider stops the chain before the module is
    // reached.
    return syncUser(module, apiProvider.get(), userAgreementApiProvider.get(), etagRepositoryProvider.get(), requireCurrentUserUseCaseProvider.get(), userDaoProvider.get(), userManagerProvider.get(), eulaManagerProvider.get(), defaultApiErrorHandlerProvider.get());
  }

  /**
   * Thin static wrapper over the constructor with the same parameter order.
   */
  public static SyncModule_SyncUserFactory create(SyncModule module, Provider<UserApi> apiProvider,
      Provider<UserAgreementApi> userAgreementApiProvider,
      Provider<EtagRepository> etagRepositoryProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UserDao> userDaoProvider, Provider<UserManager> userManagerProvider,
      Provider<EulaManager> eulaManagerProvider,
      Provider<DefaultApiErrorHandler> defaultApiErrorHandlerProvider) {
    return new SyncModule_SyncUserFactory(module, apiProvider, userAgreementApiProvider, etagRepositoryProvider, requireCurrentUserUseCaseProvider, userDaoProvider, userManagerProvider, eulaManagerProvider, defaultApiErrorHandlerProvider);
  }

  /**
   * Lets a SyncUser be built directly from concrete dependencies, without any Provider in between.
   */
  public static SyncUser syncUser(SyncModule instance, UserApi api,
      UserAgreementApi userAgreementApi, EtagRepository etagRepository,
      RequireCurrentUserUseCase requireCurrentUserUseCase, UserDao userDao,
      UserManager userManager, EulaManager eulaManager,
      DefaultApiErrorHandler defaultApiErrorHandler) {
    // A null from the module becomes a NullPointerException here, so callers of get() never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.syncUser(api, userAgreementApi, etagRepository, requireCurrentUserUseCase, userDao, userManager, eulaManager, defaultApiErrorHandler));
  }
}
