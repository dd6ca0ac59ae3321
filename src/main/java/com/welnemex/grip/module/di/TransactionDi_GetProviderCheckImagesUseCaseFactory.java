/*
 * Supplies GetProviderCheckImagesUseCase for Dagger. It is built by
 * TransactionDi.getProviderCheckImagesUseCase from a TransactionApi, a current-user use case, a
 * TransactionImagesCache and a DispatcherProvider. get resolves all four providers in that order
 * on every call and passes them through the static helper. The helper forwards to the module and
 * throws a NullPointerException if the module returns null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.transaction.network.TransactionApi;
import com.welnemex.android.transaction.persistence.TransactionImagesCache;
import com.welnemex.android.transaction.usecase.GetProviderCheckImagesUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionDi_GetProviderCheckImagesUseCaseFactory implements Factory<GetProviderCheckImagesUseCase> {
  private final TransactionDi module;

  /**
   * Supplies a TransactionApi, a different type from the TransactionNetworkService taken by the
   * edit-transaction factory. The module method receives the API object directly.
   */
  private final Provider<TransactionApi> apiProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * This factory keeps no reference to a resolved cache. Whether successive use cases share one
   * TransactionImagesCache is decided entirely by this provider's scoping.
   */
  private final Provider<TransactionImagesCache> transactionImagesCacheProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public TransactionDi_GetProviderCheckImagesUseCaseFactory(TransactionDi module,
      Provider<TransactionApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionImagesCache> transactionImagesCacheProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.transactionImagesCacheProvider = transactionImagesCacheProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public GetProviderCheckImagesUseCase get() {
    // Arguments are evaluated left to right: api, current user, cache, dispatchers. An exception
    // from an earlier provider prevents the later ones being asked.
    return getProviderCheckImagesUseCase(module, apiProvider.get(), requireCurrentUserUseCaseProvider.get(), transactionImagesCacheProvider.get(), dispatchersProvider.get());
  }

  /**
   * Equivalent to the constructor. Providers are only stored, so a null one is detected only when
   * get runs.
   */
  public static TransactionDi_GetProviderCheckImagesUseCaseFactory create(TransactionDi module,
      Provider<TransactionApi> apiProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<TransactionImagesCache> transactionImagesCacheProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new TransactionDi_GetProviderCheckImagesUseCaseFactory(module, apiProvider, requireCurrentUserUseCaseProvider, transactionImagesCacheProvider, dispatchersProvider);
  }

  public static GetProviderCheckImagesUseCase getProviderCheckImagesUseCase(TransactionDi instance,
      TransactionApi api, RequireCurrentUserUseCase requireCurrentUserUseCase,
      TransactionImagesCache transactionImagesCache, DispatcherProvider dispatchers) {
    // Forwards the four values in the module's parameter order. A null result is turned into a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.getProviderCheckImagesUseCase(api, requireCurrentUserUseCase, transactionImagesCache, dispatchers));
  }
}
