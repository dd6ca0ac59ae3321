/*
 * Provides an ObserveSettingsListViewStateUseCase by wiring eleven dependencies into the
 * SettingsDi module's observeSettingsListViewStateUseCase method. The dependencies are a local
 * user UUID, a user repository, institution and document-settings data sources, an
 * enabled-display-accounts use case, managers for disclosure, dark mode, theme and developer
 * options, a user profile utility and a current-user use case. Construction stores only
 * references. get() resolves every provider and passes the values, plus the module, to the static
 * helper. The helper calls the module and throws NullPointerException when the module returns
 * null.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase;
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager;
import com.welnemex.android.common.ui.theme.AppThemeManager;
import com.welnemex.android.document.persistence.DocumentDisclosureManager;
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource;
import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.settings.usecase.settingslist.ObserveSettingsListViewStateUseCase;
import com.welnemex.android.user.UserProfileUtil;
import com.welnemex.android.user.persistence.UserRepository;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.UUID;

import javax.inject.Provider;

public final class SettingsDi_ObserveSettingsListViewStateUseCaseFactory implements Factory<ObserveSettingsListViewStateUseCase> {
  private final SettingsDi module;

  /**
   * The only provider here that yields a plain value rather than a service object. It is read
   * inside get(), so the id handed to the module is whatever the provider returns at that call,
   * not at construction.
   */
  private final Provider<UUID> localUserIdProvider;

  /**
   * The module receives this repository together with requireCurrentUserUseCase. Both are resolved
   * fresh from their providers on each get().
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  /**
   * Typed differently from the document disclosure manager below, so the two document-related
   * slots cannot be swapped without a compile error.
   */
  private final Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider;

  private final Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider;

  private final Provider<DocumentDisclosureManager> documentDisclosureManagerProvider;

  private final Provider<DarkModeSettingManager> darkModeSettingManagerProvider;

  private final Provider<AppThemeManager> appThemeManagerProvider;

  private final Provider<UserProfileUtil> userProfileUtilProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * Resolved last in get(), after every other provider has already returned, so a failure here
   * discards the ten values fetched before it.
   */
  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * The order here is the order used by create, get and the module call. All eleven provider types
   * are distinct, so a misplaced argument is a compile error, not a silent mix-up.
   */
  public SettingsDi_ObserveSettingsListViewStateUseCaseFactory(SettingsDi module,
      Provider<UUID> localUserIdProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<DarkModeSettingManager> darkModeSettingManagerProvider,
      Provider<AppThemeManager> appThemeManagerProvider,
      Provider<UserProfileUtil> userProfileUtilProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    this.module = module;
    this.localUserIdProvider = localUserIdProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.documentSettingsLocalDataSourceProvider = documentSettingsLocalDataSourceProvider;
    this.observeEnabledDisplayAccountsUseCaseProvider = observeEnabledDisplayAccountsUseCaseProvider;
    this.documentDisclosureManagerProvider = documentDisclosureManagerProvider;
    this.darkModeSettingManagerProvider = darkModeSettingManagerProvider;
    this.appThemeManagerProvider = appThemeManagerProvider;
    this.userProfileUtilProvider = userProfileUtilProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
  }

  /**
   * Resolves the eleven providers in declared order on every call and caches nothing. If any
   * provider throws, the later ones are skipped and the module method is not reached.
   */
  @Override
  public ObserveSettingsListViewStateUseCase get() {
    return observeSettingsListViewStateUseCase(module, localUserIdProvider.get(), userRepositoryProvider.get(), institutionLocalDataSourceProvider.get(), documentSettingsLocalDataSourceProvider.get(), observeEnabledDisplayAccountsUseCaseProvider.get(), documentDisclosureManagerProvider.get(), darkModeSettingManagerProvider.get(), appThemeManagerProvider.get(), userProfileUtilProvider.get(), developerOptionsManagerProvider.get(), requireCurrentUserUseCaseProvider.get());
  }

  /**
   * Equivalent to calling the constructor, with the same twelve parameters in the same order.
   */
  public static SettingsDi_ObserveSettingsListViewStateUseCaseFactory create(SettingsDi module,
      Provider<UUID> localUserIdProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<DocumentSettingsLocalDataSource> documentSettingsLocalDataSourceProvider,
      Provider<ObserveEnabledDisplayAccountsUseCase> observeEnabledDisplayAccountsUseCaseProvider,
      Provider<DocumentDisclosureManager> documentDisclosureManagerProvider,
      Provider<DarkModeSettingManager> darkModeSettingManagerProvider,
      Provider<AppThemeManager> appThemeManagerProvider,
      Provider<UserProfileUtil> userProfileUtilProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
    return new SettingsDi_ObserveSettingsListViewStateUseCaseFactory(module, localUserIdProvider, userRepositoryProvider, institutionLocalDataSourceProvider, documentSettingsLocalDataSourceProvider, observeEnabledDisplayAccountsUseCaseProvider, documentDisclosureManagerProvider, darkModeSettingManagerProvider, appThemeManagerProvider, userProfileUtilProvider, developerOptionsManagerProvider, requireCurrentUserUseCaseProvider);
  }

  /**
   * Entry point for callers that already hold the eleven values. It bypasses the providers but
   * still goes through the module and the null check.
   */
  public static ObserveSettingsListViewStateUseCase observeSettingsListViewStateUseCase(
      SettingsDi instance, UUID localUserId, UserRepository userRepository,
      InstitutionLocalDataSource institutionLocalDataSource,
      DocumentSettingsLocalDataSource documentSettingsLocalDataSource,
      ObserveEnabledDisplayAccountsUseCase observeEnabledDisplayAccountsUseCase,
      DocumentDisclosureManager documentDisclosureManager,
      DarkModeSettingManager darkModeSettingManager, AppThemeManager appThemeManager,
      UserProfileUtil userProfileUtil, DeveloperOptionsManager developerOptionsManager,
      RequireCurrentUserUseCase requireCurrentUserUseCase) {
    // checkNotNullFromProvides passes a non-null value straight through and throws
    // NullPointerException for null, so the use case returned by get() is never null.
    return Preconditions.checkNotNullFromProvides(instance.observeSettingsListViewStateUseCase(localUserId, userRepository, institutionLocalDataSource, documentSettingsLocalDataSource, observeEnabledDisplayAccountsUseCase, documentDisclosureManager, darkModeSettingManager, appThemeManager, userProfileUtil, developerOptionsManager, requireCurrentUserUseCase));
  }
}
