/*
 * Assembles a SignInAggregationUserProfileViewModelFactory from five dependencies: the
 * current-user use case, the profile and profile-photo update use cases, UserProfileUtil and a
 * DispatcherProvider. The module and the five providers are captured at construction. get() then
 * resolves each provider in field order and passes the results positionally to
 * LoginModule.signInAggregationUserProfileViewModelFactory, and that return value is checked for
 * null before it is handed out. The constructor and the static create method produce an identical
 * factory, so either can be used to wire it.
 */
package com.welnemex.grip.module;

import com.welnemex.android.user.UserProfileUtil;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase;
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.grip.user.profile.SignInAggregationUserProfileViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implementing Factory lets a consumer request the view-model factory through get() without
 * knowing which dependencies it needs.
 */
public final class LoginModule_SignInAggregationUserProfileViewModelFactoryFactory implements Factory<SignInAggregationUserProfileViewModelFactory> {
  private final LoginModule module;

  private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

  private final Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider;

  private final Provider<UpdateUserProfilePhotoUseCase> updateUserProfilePhotoUseCaseProvider;

  private final Provider<UserProfileUtil> userProfileUtilProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public LoginModule_SignInAggregationUserProfileViewModelFactoryFactory(LoginModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider,
      Provider<UpdateUserProfilePhotoUseCase> updateUserProfilePhotoUseCaseProvider,
      Provider<UserProfileUtil> userProfileUtilProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.module = module;
    this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    this.updateProfileUseCaseProvider = updateProfileUseCaseProvider;
    this.updateUserProfilePhotoUseCaseProvider = updateUserProfilePhotoUseCaseProvider;
    this.userProfileUtilProvider = userProfileUtilProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public SignInAggregationUserProfileViewModelFactory get() {
    // The five providers are queried left to right in the same order as the module method's
    // parameters. An exception from any provider propagates before the module method is called.
    return signInAggregationUserProfileViewModelFactory(module, requireCurrentUserUseCaseProvider.get(), updateProfileUseCaseProvider.get(), updateUserProfilePhotoUseCaseProvider.get(), userProfileUtilProvider.get(), dispatchersProvider.get());
  }

  public static LoginModule_SignInAggregationUserProfileViewModelFactoryFactory create(
      LoginModule module,
      Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider,
      Provider<UpdateUserProfileUseCase> updateProfileUseCaseProvider,
      Provider<UpdateUserProfilePhotoUseCase> updateUserProfilePhotoUseCaseProvider,
      Provider<UserProfileUtil> userProfileUtilProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    // Passes the arguments through unchanged in the constructor's order, and no provider is
    // resolved here.
    return new LoginModule_SignInAggregationUserProfileViewModelFactoryFactory(module, requireCurrentUserUseCaseProvider, updateProfileUseCaseProvider, updateUserProfilePhotoUseCaseProvider, userProfileUtilProvider, dispatchersProvider);
  }

  public static SignInAggregationUserProfileViewModelFactory signInAggregationUserProfileViewModelFactory(
      LoginModule instance, RequireCurrentUserUseCase requireCurrentUserUseCase,
      UpdateUserProfileUseCase updateUserProfileUseCase,
      UpdateUserProfilePhotoUseCase updateUserProfilePhotoUseCase,
      UserProfileUtil userProfileUtil, DispatcherProvider dispatcherProvider) {
    // Static entry point for callers that already hold resolved dependencies. It calls the module
    // directly and throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.signInAggregationUserProfileViewModelFactory(requireCurrentUserUseCase, updateUserProfileUseCase, updateUserProfilePhotoUseCase, userProfileUtil, dispatcherProvider));
  }
}
