/*
 * A Dagger module that builds the alerts view-model factory from the use cases and providers it is
 * given. It also exposes that same factory object under the narrower
 * ConfigureAlertViewModel.Factory type. Because the second binding returns its argument, code that
 * injects either factory type creates view models through a BaseFactory implementation.
 */
package com.welnemex.grip.alert

import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.alert.usecase.CreateAccountAlertUseCase
import com.welnemex.android.alert.usecase.DeleteAccountAlertUseCase
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.alert.usecase.UpdateAccountAlertUseCase
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.GripApplication
import dagger.Module
import dagger.Provides

@Module
class AlertsConfigurationModule {
    /**
     * Carries no scope annotation, so each injection builds a new BaseFactory. Sharing of the view
     * model itself comes from ViewModelProvider, not from this binding.
     */
    @Provides
    fun alertsConfigurationViewModelFactory(
            observeAccountUseCase: ObserveAccountUseCase,
            getCurrentUserUseCase: GetCurrentUserUseCase,
            getAllAlertsForAccountUseCase: GetAllAlertsForAccountUseCase,
            createAccountAlertUseCase: CreateAccountAlertUseCase,
            updateAccountAlertUseCase: UpdateAccountAlertUseCase,
            deleteAccountAlertUseCase: DeleteAccountAlertUseCase,
            schedulers: SchedulerProvider,
            dispatchers: DispatcherProvider,
            application: GripApplication
    ): AlertsConfigurationViewModel.Factory =
            AlertsConfigurationViewModel.BaseFactory(observeAccountUseCase,
                    getCurrentUserUseCase,
                    getAllAlertsForAccountUseCase,
                    createAccountAlertUseCase,
                    updateAccountAlertUseCase,
                    deleteAccountAlertUseCase,
                    schedulers,
                    dispatchers,
                    application)

    /**
     * This compiles because AlertsConfigurationViewModel.Factory extends
     * ConfigureAlertViewModel.Factory and narrows the return type of create.
     */
    @Provides
    fun configureAlertViewModelFactory(factory: AlertsConfigurationViewModel.Factory): ConfigureAlertViewModel.Factory =
            factory
}
