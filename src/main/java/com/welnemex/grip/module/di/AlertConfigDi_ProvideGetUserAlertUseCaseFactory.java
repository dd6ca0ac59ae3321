/*
 * Builds a GetUserAlertUseCase for Dagger from two dependencies, the user-alert repository and the
 * current-user use case, by passing them to the AlertConfigDi module. create() or the constructor
 * stores the module and both providers. get() resolves each provider, repository first and then
 * the user use case, and forwards them to the static provideGetUserAlertUseCase. That static
 * method can also be called directly with instances already in hand, and it turns a null from the
 * module into an exception.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alertconfig.repository.UserAlertRepository;
import com.welnemex.android.alertconfig.usecase.GetUserAlertUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertConfigDi_ProvideGetUserAlertUseCaseFactory implements Factory<GetUserAlertUseCase> {
    private final AlertConfigDi module;

    private final Provider<UserAlertRepository> userAlertRepositoryProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    public AlertConfigDi_ProvideGetUserAlertUseCaseFactory(AlertConfigDi module,
                                                           Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                           Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        this.module = module;
        this.userAlertRepositoryProvider = userAlertRepositoryProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    }

    @Override
    public GetUserAlertUseCase get() {
        // Both providers are resolved on every call, in argument order. No result is kept, so each
        // call runs the module method again.
        return provideGetUserAlertUseCase(module, userAlertRepositoryProvider.get(), requireCurrentUserUseCaseProvider.get());
    }

    public static AlertConfigDi_ProvideGetUserAlertUseCaseFactory create(AlertConfigDi module,
                                                                         Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                                         Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        return new AlertConfigDi_ProvideGetUserAlertUseCaseFactory(module, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider);
    }

    public static GetUserAlertUseCase provideGetUserAlertUseCase(AlertConfigDi instance,
                                                                 UserAlertRepository userAlertRepository,
                                                                 RequireCurrentUserUseCase requireCurrentUserUseCase) {
        // A null return from the module method fails here with a NullPointerException instead of
        // being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideGetUserAlertUseCase(userAlertRepository, requireCurrentUserUseCase));
    }
}
