/*
 * Creates an UpdateUserAlertConfigUseCase for Dagger from the same pair of inputs as the
 * alert-reading factories: the user-alert repository and the current-user use case, passed to
 * AlertConfigDi. The instance holds the module and two providers and does no work until get().
 * get() resolves both providers and calls the static provideUpdateUserAlertConfigUseCase, which
 * delegates to the module and checks the result for null. The static method can be used without a
 * factory when the dependencies already exist.
 */
package com.welnemex.grip.module.di;

import com.welnemex.android.alertconfig.repository.UserAlertRepository;
import com.welnemex.android.alertconfig.usecase.UpdateUserAlertConfigUseCase;
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AlertConfigDi_ProvideUpdateUserAlertConfigUseCaseFactory implements Factory<UpdateUserAlertConfigUseCase> {
    /**
     * Module whose provideUpdateUserAlertConfigUseCase method does the actual construction.
     */
    private final AlertConfigDi module;

    private final Provider<UserAlertRepository> userAlertRepositoryProvider;

    private final Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider;

    public AlertConfigDi_ProvideUpdateUserAlertConfigUseCaseFactory(AlertConfigDi module,
                                                                    Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                                    Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        this.module = module;
        this.userAlertRepositoryProvider = userAlertRepositoryProvider;
        this.requireCurrentUserUseCaseProvider = requireCurrentUserUseCaseProvider;
    }

    @Override
    public UpdateUserAlertConfigUseCase get() {
        // Every call resolves the repository and then the user use case, and invokes the module
        // anew; this factory holds no cached use case.
        return provideUpdateUserAlertConfigUseCase(module, userAlertRepositoryProvider.get(), requireCurrentUserUseCaseProvider.get());
    }

    public static AlertConfigDi_ProvideUpdateUserAlertConfigUseCaseFactory create(AlertConfigDi module,
                                                                                  Provider<UserAlertRepository> userAlertRepositoryProvider,
                                                                                  Provider<RequireCurrentUserUseCase> requireCurrentUserUseCaseProvider) {
        return new AlertConfigDi_ProvideUpdateUserAlertConfigUseCaseFactory(module, userAlertRepositoryProvider, requireCurrentUserUseCaseProvider);
    }

    public static UpdateUserAlertConfigUseCase provideUpdateUserAlertConfigUseCase(AlertConfigDi instance,
                                                                                   UserAlertRepository userAlertRepository,
                                                                                   RequireCurrentUserUseCase requireCurrentUserUseCase) {
        // checkNotNullFromProvides throws a NullPointerException when the module method returns
        // null, so a null never reaches injection.
        return Preconditions.checkNotNullFromProvides(instance.provideUpdateUserAlertConfigUseCase(userAlertRepository, requireCurrentUserUseCase));
    }
}
