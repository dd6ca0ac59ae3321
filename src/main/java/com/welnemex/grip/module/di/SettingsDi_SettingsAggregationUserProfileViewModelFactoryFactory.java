/*
 * Creates a SettingsAggregationUserProfileViewModelFactory by handing the current-user use case,
 * the profile update use case and the dispatchers to the SettingsDi module. The providers are
 * stored untouched until get(). get() resolves them and calls the static helper, which invokes the
 * module and throws NullPointerException on a null result.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.settings.presentation.agguserprofile.SettingsAggregationUserProfileViewModelFactory;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase;
import com.welnemex.android.utils.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SettingsDi_SettingsAggregationUserProfileViewModelFactoryFactory implements Factory<SettingsAggregationUserProfileViewModelFactory> {
  private final SettingsDi module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  /**
   * Carries UpdateUserProfileUseCase values. Its name drops the User from the type, and it feeds
   * the updateProfileUseCase argument.
   */
  private final Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public SettingsDi_SettingsAggregationUserProfileViewModelFactoryFactory(SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Stores references only. None of the providers is called until get().
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SettingsAggregationUserProfileViewModelFactory get() {
    // Fetches all three values again on every call, left to right, so nothing is cached between
    // calls. A throwing provider stops the later ones before the module runs.
    return settingsAggregationUserProfileViewModelFactory(module, requireCurrentUserUseCaseProvider.get(), updateProfileUseCaseProvider.get(), dispatchersProvider.get());
  }

  public static SettingsDi_SettingsAggregationUserProfileViewModelFactoryFactory create(
      SettingsDi module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new SettingsDi_SettingsAggregationUserProfileViewModelFactoryFactory(module, requireCurrentUserUseCaseProvider, updateProfileUseCaseProvider, dispatchersProvider);
  }

  /**
   * Usable directly when the three instances are already available. They reach the module in the
   * same order.
   */
  public static SettingsAggregationUserProfileViewModelFactory settingsAggregationUserProfileViewModelFactory(
      SettingsDi instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      UpdateUserProfileUseCase updateProfileUseCase, DispatcherProvider dispatchers) {
    // A null from the module becomes a NullPointerException here and never reaches callers of
    // get().
    return Preconditions.checkNotNullFromProvides(instance.settingsAggregationUserProfileViewModelFactory(requireCurrentUserUseCase, updateProfileUseCase, dispatchers));
  }
}
