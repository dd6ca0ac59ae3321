/*
 * Produces a GetUserAlertsUseCase for Dagger by resolving the user-alert repository and the
 * current-user use case and giving both to the AlertConfigDi module's provideGetUserAlertsUseCase.
 * The constructor and create() only store the module and the two providers. Nothing is resolved
 * until get(), which fetches each dependency and routes through the static method. That static
 * method is also usable on its own with ready instances, and it refuses a null from the module.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alertconfig.repository.UserAlertRepository;
import com.welnemex.android.alertconfig.usecase.GetUserAlertsUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertConfigDi_ProvideGetUserAlertsUseCaseFactory implements Factory<GetUserAlertsUseCase> {
    private final AlertConfigDi module;

    private final Provider<UserAlertRepository> userAlertRepositoryProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    public AlertConfigDi_ProvideGetUserAlertsUseCaseFactory(AlertConfigDi module,
                                                            Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                            Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        this.module = module;
        this.userAlertRepositoryProvider = userAlertRepositoryProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    }

    @Override
    public GetUserAlertsUseCase get() {
        // Provider order matches the module method's parameters: repository, then user use case.
        // Each get() repeats both lookups and the module call.
        return provideGetUserAlertsUseCase(module, userAlertRepositoryProvider.get(), requireCurrentUserUseCaseProvider.get());
    }

    public static AlertConfigDi_ProvideGetUserAlertsUseCaseFactory create(AlertConfigDi module,
                                                                          Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                                          Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        return new AlertConfigDi_ProvideGetUserAlertsUseCaseFactory(module, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider);
    }

    public static GetUserAlertsUseCase provideGetUserAlertsUseCase(AlertConfigDi instance,
                                                                   UserAlertRepository userAlertRepository,
                                                                   RequireCurrentUserUseCase requireCurrentUserUseCase) {
        // If the module returns null, checkNotNullFromProvides throws a NullPointerException here,
        // so callers of get() never see null.
        return Preconditions.checkNotNullFromProvides(instance.provideGetUserAlertsUseCase(userAlertRepository, requireCurrentUserUseCase));
    }
}
