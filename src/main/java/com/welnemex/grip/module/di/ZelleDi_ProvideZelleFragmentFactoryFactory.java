/*
 * Supplies a ZelleFragmentFactory to the dependency graph by resolving sixteen dependencies and
 * handing them to ZelleDi.provideZelleFragmentFactory. The module reference and one provider per
 * dependency are stored at construction, either directly or through create. Each get() asks every
 * provider for its current value, in a fixed parameter order, and passes the results to the static
 * provideZelleFragmentFactory. That method calls the module and rejects a null result. No result
 * is cached, so each get() repeats the whole chain.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.persistence.AccountEntitlementsDao;
import com.welnemex.android.account.persistence.AccountLocalDataSource;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.persistence.TokenLocalDataSource;
import com.welnemex.android.sync.usecase.SyncUtil;
import com.welnemex.android.user.persistence.UserLocalDataSource;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.utils.DateUtil;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.GripApplication;
import com.welnemex.grip.account.AccountUtil;
import com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider;
import com.welnemex.zelle.core.enrollment.persistence.EnrollmentStatusStorage;
import com.welnemex.zelle.ui.di.ZelleFragmentFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Factory extends javax.inject.Provider, so this object can be handed to anything that wants a
 * Provider<ZelleFragmentFactory>, including the navigation factory that takes one.
 */
public final class ZelleDi_ProvideZelleFragmentFactoryFactory implements Factory<ZelleFragmentFactory> {
  /**
   * Module instance whose provideZelleFragmentFactory builds the result; it is only dereferenced
   * inside the static provideZelleFragmentFactory, so a null here would surface as a
   * NullPointerException on the first get(), not at construction.
   */
  private final ZelleDi module;

  private final Provider<GripApplication> applicationProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Nothing in the type marks this String as a base URL; only its position as the third value
   * passed to the module does, so any other Provider<String> put in this slot would compile
   * unnoticed.
   */
  private final Provider<String> baseUrlProvider;

  /**
   * A provider of a DispatcherProvider: get() calls it once per call to obtain the
   * DispatcherProvider object itself, and that object, not this provider, reaches the module.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<TokenLocalDataSource> tokenLocalDataSourceProvider;

  private final Provider<UserLocalDataSource> userLocalDataSourceProvider;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

  private final Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider;

  private final Provider<AccountUtil> accountUtilProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  /**
   * Here the name balanceSettingsDataProvider means a Provider wrapping an
   * InstitutionBalanceSettingsDataProvider, while the parameter of the same name in
   * provideZelleFragmentFactory is the already-resolved InstitutionBalanceSettingsDataProvider.
   */
  private final Provider<InstitutionBalanceSettingsDataProvider> balanceSettingsDataProvider;

  /**
   * get() passes the module a DateUtil.CurrentTimeProvider instance, not a time value.
   */
  private final Provider<DateUtil.CurrentTimeProvider> timeProvider;

  /**
   * As with the base URL, only the argument position marks this UUID as the local user id; it is
   * the fourteenth value passed to the module.
   */
  private final Provider<UUID> localUserIdProvider;

  private final Provider<SyncUtil> syncUtilProvider;

  private final Provider<EnrollmentStatusStorage> enrollmentStatusStorageProvider;

  /**
   * Only stores references; no provider is called here, so constructing this factory resolves no
   * dependency and cannot fail on one.
   */
  public ZelleDi_ProvideZelleFragmentFactoryFactory(ZelleDi module,
      Provider<GripApplication> applicationProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider, Provider<DispatcherProvider> dispatcherProvider,
      Provider<TokenLocalDataSource> tokenLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<InstitutionBalanceSettingsDataProvider> balanceSettingsDataProvider,
      Provider<DateUtil.CurrentTimeProvider> timeProvider, Provider<UUID> localUserIdProvider,
      Provider<SyncUtil> syncUtilProvider, Provider<EnrollmentStatusStorage> enrollmentStatusStorageProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.tokenLocalDataSourceProvider = tokenLocalDataSourceProvider;
    this.userLocalDataSourceProvider = userLocalDataSourceProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.accountLocalDataSourceProvider = accountLocalDataSourceProvider;
    this.accountEntitlementsDaoProvider = accountEntitlementsDaoProvider;
    this.accountUtilProvider = accountUtilProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.balanceSettingsDataProvider = balanceSettingsDataProvider;
    this.timeProvider = timeProvider;
    this.localUserIdProvider = localUserIdProvider;
    this.syncUtilProvider = syncUtilProvider;
    this.enrollmentStatusStorageProvider = enrollmentStatusStorageProvider;
  }

  @Override
  public ZelleFragmentFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in parameter order,
    // each once per call; if one throws, the later ones are not asked and the module is not
    // called. Whether a provider hands back a new object or a shared one depends on that provider,
    // not on this class.
    return provideZelleFragmentFactory(module, applicationProvider.get(), okHttpClientProvider.get(), baseUrlProvider.get(), dispatcherProvider.get(), tokenLocalDataSourceProvider.get(), userLocalDataSourceProvider.get(), requireCurrentUserUseCaseProvider.get(), accountLocalDataSourceProvider.get(), accountEntitlementsDaoProvider.get(), accountUtilProvider.get(), institutionLocalDataSourceProvider.get(), balanceSettingsDataProvider.get(), timeProvider.get(), localUserIdProvider.get(), syncUtilProvider.get(), enrollmentStatusStorageProvider.get());
  }

  /**
   * Static creator that forwards to the constructor without checks, in the same parameter order.
   */
  public static ZelleDi_ProvideZelleFragmentFactoryFactory create(ZelleDi module,
      Provider<GripApplication> applicationProvider, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider, Provider<DispatcherProvider> dispatcherProvider,
      Provider<TokenLocalDataSource> tokenLocalDataSourceProvider,
      Provider<UserLocalDataSource> userLocalDataSourceProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<AccountLocalDataSource> accountLocalDataSourceProvider,
      Provider<AccountEntitlementsDao> accountEntitlementsDaoProvider,
      Provider<AccountUtil> accountUtilProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<InstitutionBalanceSettingsDataProvider> balanceSettingsDataProvider,
      Provider<DateUtil.CurrentTimeProvider> timeProvider, Provider<UUID> localUserIdProvider,
      Provider<SyncUtil> syncUtilProvider, Provider<EnrollmentStatusStorage> enrollmentStatusStorageProvider) {
    return new ZelleDi_ProvideZelleFragmentFactoryFactory(module, applicationProvider, okHttpClientProvider, baseUrlProvider, dispatcherProvider, tokenLocalDataSourceProvider, userLocalDataSourceProvider, requireCurrentUserUseCaseProvider, accountLocalDataSourceProvider, accountEntitlementsDaoProvider, accountUtilProvider, institutionLocalDataSourceProvider, balanceSettingsDataProvider, timeProvider, localUserIdProvider, syncUtilProvider, enrollmentStatusStorageProvider);
  }

  /**
   * Takes already-resolved values instead of providers, so a caller holding the instances can
   * build the ZelleFragmentFactory without wrapping them; get() ends up here with the values it
   * has just resolved.
   */
  public static ZelleFragmentFactory provideZelleFragmentFactory(ZelleDi module,
      GripApplication application, OkHttpClient okHttpClient, String baseUrl, DispatcherProvider dispatcherProvider,
      TokenLocalDataSource tokenLocalDataSource, UserLocalDataSource userLocalDataSource,
      RequireCurrentUserUseCase requireCurrentUserUseCase,
      AccountLocalDataSource accountLocalDataSource,
      AccountEntitlementsDao accountEntitlementsDao, AccountUtil accountUtil,
      InstitutionLocalDataSource institutionLocalDataSource,
      InstitutionBalanceSettingsDataProvider balanceSettingsDataProvider,
      DateUtil.CurrentTimeProvider timeProvider, UUID localUserId, SyncUtil syncUtil, EnrollmentStatusStorage enrollmentStatusStorage) {
    // checkNotNullFromProvides returns the module's result unchanged, or throws a
    // NullPointerException when the module returns null, so get() never hands back null.
    return Preconditions.checkNotNullFromProvides(module.provideZelleFragmentFactory(application, okHttpClient, baseUrl, dispatcherProvider, tokenLocalDataSource, userLocalDataSource, requireCurrentUserUseCase, accountLocalDataSource, accountEntitlementsDao, accountUtil, institutionLocalDataSource, balanceSettingsDataProvider, timeProvider, localUserId, syncUtil, enrollmentStatusStorage));
  }
}
