/*
 * Assembles a HighRiskAuthorizationService through LibraryModule from six dependencies: an API, a
 * user id, a token store, a clock, an event bus and an error handler. get() resolves five of them
 * eagerly but wraps the UserId provider in a Lazy, so the id is only looked up when the service
 * first asks for it. The static method performs the module call and the non-null check.
 */
package com.welnemex.grip.module;

import com.welnemex.android.highrisk.network.HighRiskApi;
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService;
import com.welnemex.android.network.DefaultApiErrorHandler;
import com.welnemex.android.network.persistence.TokenLocalDataSource;
import com.welnemex.android.user.model.UserId;
import com.welnemex.android.utils.DateUtil;
import com.welnemex.android.utils.GripBus;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibraryModule_HighRiskAuthorizationServiceFactory implements Factory<HighRiskAuthorizationService> {
  private final LibraryModule module;

  private final Provider<HighRiskApi> apiProvider;

  /**
   * Kept as a Provider because get() does not resolve it; it is handed to DoubleCheck.lazy
   * instead.
   */
  private final Provider<UserId> userIdProvider;

  private final Provider<TokenLocalDataSource> tokenLocalDataSourceProvider;

  private final Provider<DateUtil.CurrentTimeProvider> timeProvider;

  private final Provider<GripBus> busProvider;

  private final Provider<DefaultApiErrorHandler> errorHandlerProvider;

  public LibraryModule_HighRiskAuthorizationServiceFactory(LibraryModule module,
      Provider<HighRiskApi> apiProvider, Provider<UserId> userIdProvider,
      Provider<TokenLocalDataSource> tokenLocalDataSourceProvider,
      Provider<DateUtil.CurrentTimeProvider> timeProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
    this.userIdProvider = userIdProvider;
    this.tokenLocalDataSourceProvider = tokenLocalDataSourceProvider;
    this.timeProvider = timeProvider;
    this.busProvider = busProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * DoubleCheck.lazy memoizes the first value it obtains, and a new Lazy is created on each get(),
   * so two services built by two calls each resolve the UserId independently, while repeated reads
   * within one service see the same id.
   */
  @Override
  public HighRiskAuthorizationService get() {
    return highRiskAuthorizationService(module, apiProvider.get(), DoubleCheck.lazy(userIdProvider), tokenLocalDataSourceProvider.get(), timeProvider.get(), busProvider.get(), errorHandlerProvider.get());
  }

  public static LibraryModule_HighRiskAuthorizationServiceFactory create(LibraryModule module,
      Provider<HighRiskApi> apiProvider, Provider<UserId> userIdProvider,
      Provider<TokenLocalDataSource> tokenLocalDataSourceProvider,
      Provider<DateUtil.CurrentTimeProvider> timeProvider, Provider<GripBus> busProvider,
      Provider<DefaultApiErrorHandler> errorHandlerProvider) {
    return new LibraryModule_HighRiskAuthorizationServiceFactory(module, apiProvider, userIdProvider, tokenLocalDataSourceProvider, timeProvider, busProvider, errorHandlerProvider);
  }

  /**
   * Accepts Lazy<UserId> rather than UserId, so callers using this static path must supply their
   * own deferred wrapper; a null service from the module throws NullPointerException.
   */
  public static HighRiskAuthorizationService highRiskAuthorizationService(LibraryModule module,
      HighRiskApi api, Lazy<UserId> userId, TokenLocalDataSource tokenLocalDataSource,
      DateUtil.CurrentTimeProvider timeProvider, GripBus bus, DefaultApiErrorHandler errorHandler) {
    return Preconditions.checkNotNullFromProvides(module.highRiskAuthorizationService(api, userId, tokenLocalDataSource, timeProvider, bus, errorHandler));
  }
}
