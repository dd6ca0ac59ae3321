/*
 * Supplies Dagger bindings for the bill-pay screens: each provider method takes its dependencies
 * from the graph and hands them unchanged to a view-model factory constructor. The payment-process
 * factory is scoped as a singleton, so one instance is shared for the component's lifetime. The
 * edit-payee factory is unscoped and built anew for each injection. Neither method keeps state or
 * does anything beyond construction, so the main rule is that the arguments follow each factory's
 * constructor order.
 */
package com.welnemex.grip.payment

import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.externaltransferaccount.pending.usecase.RoutingNumberValidationUseCase
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.payee.presentation.EditPayeeViewModel
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payee.usecase.EditPayeeUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.payment.process.PaymentProcessViewModel
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class BillPayModule {

    /**
     * Dagger resolves every parameter by type, so the order of this parameter list does not
     * matter. A new factory dependency needs both a parameter here and an argument below, or the
     * call will not compile.
     */
    @Singleton
    @Provides
    fun providePaymentProcessViewModelFactory(
        getAddRecurringPaymentsConfigurationUseCase: GetAddRecurringPaymentsConfigurationUseCase,
        getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
        schedulerProvider: SchedulerProvider,
        observePaymentFromAccountsUseCase: ObservePaymentFromAccountsUseCase,
        observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        appEventManager: AppEventManager,
        dispatchers: DispatcherProvider,
        getAvailableDeliveryOptionsUseCase: GetAvailableDeliveryOptionsUseCase,
        createPaymentUseCase: CreatePaymentUseCase,
        updatePaymentUseCase: UpdatePaymentUseCase,
        deletePaymentUseCase: DeletePaymentUseCase,
        getPaymentUseCase: GetPaymentUseCase,
    ): PaymentProcessViewModel.Factory {
        // Arguments are positional and follow the factory constructor, not this parameter list:
        // the primary-institution use case moves ahead of the two payment-list use cases. A wrong
        // order is caught at compile time only because those three use cases have distinct types.
        return PaymentProcessViewModel.Factory(
            getAddRecurringPaymentsConfigurationUseCase,
            getManageRecurringPaymentsConfigurationUseCase,
            schedulerProvider,
            observePrimaryInstitutionUseCase,
            observePaymentFromAccountsUseCase,
            observePaymentLandingListsUseCase,
            appEventManager,
            dispatchers,
            getAvailableDeliveryOptionsUseCase,
            createPaymentUseCase,
            updatePaymentUseCase,
            deletePaymentUseCase,
            getPaymentUseCase,

            )
    }

    /**
     * Without a scope annotation, Dagger calls this method each time the factory is injected, so
     * each consumer receives its own instance.
     */
    @Provides
    fun provideEditPayeeViewModelFactory(
        getPayeeUseCase: GetPayeeUseCase,
        editPayeeUseCase: EditPayeeUseCase,
        deletePayeeUseCase: DeletePayeeUseCase,
        highRiskAuthorizationService: HighRiskAuthorizationService,
        userManager: UserManager,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        observePaymentFromAccountsUseCase: ObservePaymentFromAccountsUseCase,
        routingNumberLookupUseCase: RoutingNumberValidationUseCase,
        dispatcherProvider: DispatcherProvider,
    ): EditPayeeViewModel.Factory {
        // All nine dependencies are passed through in the same order they arrive, with no defaults
        // or transformation.
        return EditPayeeViewModel.Factory(
            getPayeeUseCase,
            editPayeeUseCase,
            deletePayeeUseCase,
            highRiskAuthorizationService,
            userManager,
            observePrimaryInstitutionUseCase,
            observePaymentFromAccountsUseCase,
            routingNumberLookupUseCase,
            dispatcherProvider,
        )
    }
}
