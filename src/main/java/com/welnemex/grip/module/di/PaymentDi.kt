/*
 * Dagger module that wires the payments and bill pay feature, turning data sources and network
 * services into use cases, then into view-model factories, and finally into the
 * PaymentFragmentFactory. Dagger matches each parameter to a binding by its type, not by method
 * name or position in the file, so these methods can be written in any order. No method carries a
 * scope annotation, so each request builds new objects. The fragment factory receives Providers
 * wrapped in lambdas, so the view-model factories and everything under them are built only when a
 * screen asks for one.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.ObserveAccountUseCase
import com.welnemex.android.database.payment.SqlitePaymentLocalDataSource
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payee.usecase.DeletePayeeUseCase
import com.welnemex.android.payee.usecase.GetPayeeUseCase
import com.welnemex.android.payee.usecase.ObservePayeeUseCase
import com.welnemex.android.payment.PaymentFragmentFactory
import com.welnemex.android.payment.network.BillPayConfigurationNetworkService
import com.welnemex.android.payment.network.BillPayEnrollmentNetworkService
import com.welnemex.android.payment.network.KtorPaymentNetworkService
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.network.RetrofitBillPayConfigurationNetworkService
import com.welnemex.android.payment.network.RetrofitBillPayEnrollmentNetworkService
import com.welnemex.android.payment.persistence.BillPayLoginLocalDataSource
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.payment.persistence.PaymentDao
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.payment.presentation.PaymentRoutingViewModelFactory
import com.welnemex.android.payment.presentation.PaymentsEnrollmentViewModel
import com.welnemex.android.payment.presentation.PaymentsUnableToEnrollViewModel
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModelFactory
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAddRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase
import com.welnemex.android.payment.usecase.GetDateModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetFundModelPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetManageRecurringPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPartialPaymentUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.ObservePayeeDetailsViewStateUseCase
import com.welnemex.android.payment.usecase.ObservePaymentFromAccountsUseCase
import com.welnemex.android.payment.usecase.ObservePaymentLandingListsUseCase
import com.welnemex.android.payment.usecase.PaymentRoutingUseCase
import com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.grip.manager.HasSeparateBillPayManager

import dagger.Module
import dagger.Provides

import io.ktor.client.HttpClient

import javax.inject.Provider

@Module
class PaymentDi {

    // The separate bill pay manager also serves as the bill pay login data source.
    @Provides
    fun billPayLoginLocalDataSource(separateBillPayManager: HasSeparateBillPayManager): BillPayLoginLocalDataSource {
        // The same object is returned under a second type, so anything injected with
        // BillPayLoginLocalDataSource works on whatever HasSeparateBillPayManager instance Dagger
        // supplies. This compiles only while HasSeparateBillPayManager is a subtype of
        // BillPayLoginLocalDataSource.
        return separateBillPayManager
    }

    /**
     * The routing use case receives the login data source bound above, along with the primary
     * institution, local payee data and the bill pay configuration use case.
     */
    @Provides
    fun paymentRoutingUseCase(
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        payeeLocalDataSource: PayeeLocalDataSource,
        billPayLoginLocalDataSource: BillPayLoginLocalDataSource,
        enrollmentConfigurationUseCase: GetBillPayConfigurationUseCase,
    ): PaymentRoutingUseCase {
        return PaymentRoutingUseCase(
            requirePrimaryInstitutionUseCase,
            payeeLocalDataSource,
            billPayLoginLocalDataSource,
            enrollmentConfigurationUseCase
        )
    }

    /**
     * The routing use case and this factory are both given BillPayLoginLocalDataSource, so both
     * reach the separate bill pay manager through the alias binding.
     */
    @Provides
    fun paymentRoutingViewModelFactory(
        paymentRoutingUseCase: PaymentRoutingUseCase,
        billPaySignInUseCase: BillPaySignInUseCase,
        billPayLoginLocalDataSource: BillPayLoginLocalDataSource,
        dispatchers: DispatcherProvider
    ): PaymentRoutingViewModelFactory {
        return PaymentRoutingViewModelFactory(paymentRoutingUseCase, billPaySignInUseCase, billPayLoginLocalDataSource, dispatchers)
    }

    @Provides
    fun observePaymentFromAccountsUseCase(
        accountLocalDataSource: AccountLocalDataSource
    ): ObservePaymentFromAccountsUseCase {
        return ObservePaymentFromAccountsUseCase(accountLocalDataSource)
    }

    /**
     * Consumers ask for the PaymentLocalDataSource interface and get a new
     * SqlitePaymentLocalDataSource around the injected PaymentDao each time. The partial-payment,
     * payee-details and landing-list use cases below all use this binding.
     */
    @Provides
    fun paymentLocalDataSource(
        paymentDao: PaymentDao
    ): PaymentLocalDataSource = SqlitePaymentLocalDataSource(paymentDao)

    @Provides
    fun getPartialPaymentUseCase(
        paymentLocalDataSource: PaymentLocalDataSource
    ): GetPartialPaymentUseCase = GetPartialPaymentUseCase(
        paymentLocalDataSource = paymentLocalDataSource
    )

    /**
     * The payee-details and landing-list use cases share the payee, payment and configuration
     * sources. This one takes InstitutionLocalDataSource directly, while the landing one takes
     * ObservePrimaryInstitutionUseCase instead.
     */
    @Provides
    fun observePayeeDetailsViewStateUseCase(
        payeeLocalDataSource: PayeeLocalDataSource,
        paymentLocalDataSource: PaymentLocalDataSource,
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
        institutionLocalDataSource: InstitutionLocalDataSource,
    ): ObservePayeeDetailsViewStateUseCase {
        return ObservePayeeDetailsViewStateUseCase(
            payeeLocalDataSource = payeeLocalDataSource,
            paymentLocalDataSource = paymentLocalDataSource,
            paymentsConfigurationLocalDataSource = paymentsConfigurationLocalDataSource,
            institutionLocalDataSource = institutionLocalDataSource,
        )
    }

    @Provides
    fun observePayeeListViewStateUseCase(
        payeeLocalDataSource: PayeeLocalDataSource,
        paymentLocalDataSource: PaymentLocalDataSource,
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase
    ): ObservePaymentLandingListsUseCase = ObservePaymentLandingListsUseCase(
        payeeLocalDataSource = payeeLocalDataSource,
        paymentLocalDataSource = paymentLocalDataSource,
        paymentsConfigurationLocalDataSource = paymentsConfigurationLocalDataSource,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase
    )

    /**
     * Deleting a payee needs the remote PayeeApiService, the local payee store and the
     * current-user use case together. All three must be bindable, or the payee-details factory
     * that depends on this cannot be built.
     */
    @Provides
    fun deletePayeeUseCase(
        payeeService: PayeeApiService,
        payeeLocalDataSource: PayeeLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ): DeletePayeeUseCase = DeletePayeeUseCase(
        payeeService = payeeService,
        payeeLocalDataSource = payeeLocalDataSource,
        requireCurrentUserUseCase = requireCurrentUserUseCase
    )

    @Provides
    fun getPayeeUseCase(
        payeeLocalDataSource: PayeeLocalDataSource
    ): GetPayeeUseCase = GetPayeeUseCase(payeeLocalDataSource = payeeLocalDataSource)

    /**
     * No return type is declared, so Dagger binds the type inferred from the constructor call,
     * PayeeDetailsViewModelFactory. Changing that expression to build another type silently
     * changes the key that PaymentFragmentFactory's Provider asks for.
     */
    @Provides
    fun payeeDetailsViewModelFactory(
        observePayeeDetailsViewStateUseCase: ObservePayeeDetailsViewStateUseCase,
        deletePayeeUseCase: DeletePayeeUseCase,
        dispatchers: DispatcherProvider,
    ) = PayeeDetailsViewModelFactory(
        observePayeeDetailsViewStateUseCase,
        deletePayeeUseCase,
        dispatchers
    )

    @Provides
    fun provideObservePayeeUseCase(
        payeeLocalDataSource: PayeeLocalDataSource
    ): ObservePayeeUseCase = ObservePayeeUseCase(payeeLocalDataSource)

    /**
     * This and the three methods that follow each wrap the same
     * PaymentsConfigurationLocalDataSource type, one use case per configuration (date model, fund
     * model, add recurring, manage recurring). The date, fund and manage recurring ones are fed
     * into the payment detail factory.
     */
    @Provides
    fun provideGetDateModelPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource
    ): GetDateModelPaymentsConfigurationUseCase = GetDateModelPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource
    )

    @Provides
    fun provideGetFundModelPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource
    ): GetFundModelPaymentsConfigurationUseCase = GetFundModelPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource
    )

    @Provides
    fun provideGetAddRecurringPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource
    ): GetAddRecurringPaymentsConfigurationUseCase = GetAddRecurringPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource
    )

    @Provides
    fun provideGetManageRecurringPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource
    ): GetManageRecurringPaymentsConfigurationUseCase = GetManageRecurringPaymentsConfigurationUseCase(
        paymentsConfigurationLocalDataSource
    )

    /**
     * Arguments are passed by name, so their order here differing from the parameter list has no
     * effect. Delete and get payment use cases must come from other bindings in the graph.
     */
    @Provides
    fun providePaymentViewModelFactory(
        dispatchers: DispatcherProvider,
        observePayeeUseCase: ObservePayeeUseCase,
        observeAccountUseCase: ObserveAccountUseCase,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        getDateModelPaymentsConfigurationUseCase: GetDateModelPaymentsConfigurationUseCase,
        getFundModelPaymentsConfigurationUseCase: GetFundModelPaymentsConfigurationUseCase,
        getManageRecurringPaymentsConfigurationUseCase: GetManageRecurringPaymentsConfigurationUseCase,
        deletePaymentUseCase: DeletePaymentUseCase,
        getPaymentUseCase: GetPaymentUseCase
    ): PaymentDetailViewModel.Factory = PaymentDetailViewModel.Factory(
        dispatchers = dispatchers,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        observePayeeUseCase = observePayeeUseCase,
        observeAccountUseCase = observeAccountUseCase,
        getDateModelPaymentsConfigurationUseCase = getDateModelPaymentsConfigurationUseCase,
        getFundModelPaymentsConfigurationUseCase = getFundModelPaymentsConfigurationUseCase,
        getManageRecurringPaymentsConfigurationUseCase = getManageRecurringPaymentsConfigurationUseCase,
        deletePaymentUseCase = deletePaymentUseCase,
        getPaymentUseCase = getPaymentUseCase
    )

    /**
     * Each Provider is wrapped in a lambda that calls get() only when invoked. With the unscoped
     * methods in this module, every call builds a fresh view-model factory and its use cases, so
     * nothing is built for screens that never open.
     */
    @Provides
    fun paymentFragmentFactory(
        paymentRoutingViewModelFactory: Provider<PaymentRoutingViewModelFactory>,
        payeeDetailsViewModelFactory: Provider<PayeeDetailsViewModelFactory>,
        paymentsLandingViewModelFactory: Provider<PaymentsLandingViewModelFactory>,
        paymentDetailsViewModelFactory: Provider<PaymentDetailViewModel.Factory>,
        paymentUnableToEnrollViewModelFactory: Provider<PaymentsUnableToEnrollViewModel.Factory>,
        paymentEnrollmentViewModelFactory: Provider<PaymentsEnrollmentViewModel.Factory>,
    ): PaymentFragmentFactory {
        return PaymentFragmentFactory(
            paymentRoutingViewModelFactory = { paymentRoutingViewModelFactory.get() },
            payeeDetailsViewModelFactory = { payeeDetailsViewModelFactory.get() },
            paymentsLandingViewModelFactory = { paymentsLandingViewModelFactory.get() },
            paymentDetailsViewModelFactory = { paymentDetailsViewModelFactory.get() },
            paymentUnableToEnrollViewModelFactory = { paymentUnableToEnrollViewModelFactory.get() },
            paymentEnrollmentViewModelFactory = { paymentEnrollmentViewModelFactory.get() },
        )
    }

    /**
     * The return type is inferred as PaymentsLandingViewModelFactory, which is the key
     * PaymentFragmentFactory's Provider resolves to this method.
     */
    @Provides
    fun payeeListViewModelFactory(
        observePaymentLandingListsUseCase: ObservePaymentLandingListsUseCase,
        dispatchers: DispatcherProvider,
    ) = PaymentsLandingViewModelFactory(
        observePaymentLandingListsUseCase = observePaymentLandingListsUseCase,
        dispatchers = dispatchers,
    )

    /**
     * The enrollment and configuration services are both built from the same PaymentApi type and
     * DefaultApiErrorHandler, each returned through its interface.
     */
    @Provides
    fun billPayEnrollmentNetworkService(
        paymentApi: PaymentApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): BillPayEnrollmentNetworkService = RetrofitBillPayEnrollmentNetworkService(
        paymentApi = paymentApi,
        defaultApiErrorHandler = defaultApiErrorHandler
    )

    @Provides
    fun billPayConfigurationNetworkService(
        paymentApi: PaymentApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): BillPayConfigurationNetworkService = RetrofitBillPayConfigurationNetworkService(
        paymentApi = paymentApi,
        defaultApiErrorHandler = defaultApiErrorHandler
    )

    /**
     * The payment network service takes the Ktor HttpClient instead of PaymentApi, and shares the
     * same error handler type as the two services above.
     */
    @Provides
    fun paymentNetworkService(
        client: HttpClient,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ): PaymentNetworkService = KtorPaymentNetworkService(
        httpClient = client,
        defaultApiErrorHandler = defaultApiErrorHandler
    )

    /**
     * The return type is inferred as PaymentsUnableToEnrollViewModel.Factory, which is what the
     * fragment factory's Provider asks for.
     */
    @Provides
    fun paymentsUnableToEnrollViewModelFactory(
        createNewConversationUseCase: CreateNewConversationUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        dispatchers: DispatcherProvider,
    ) = PaymentsUnableToEnrollViewModel.Factory(
        createNewConversationUseCase = createNewConversationUseCase,
        requirePrimaryInstitutionUseCase = requirePrimaryInstitutionUseCase,
        dispatchers = dispatchers,
    )

    /**
     * The return type is inferred as PaymentsEnrollmentViewModel.Factory, the key behind the
     * fragment factory's enrollment Provider.
     */
    @Provides
    fun paymentEnrollmentViewModelFactory(
        postBillPayEnrollmentUseCase: PostBillPayEnrollmentUseCase,
        syncUtil: SyncUtil,
    ) = PaymentsEnrollmentViewModel.Factory(
        postBillPayEnrollmentUseCase = postBillPayEnrollmentUseCase,
        syncUtil = syncUtil,
    )
}
