/*
 * Declares Dagger bindings that build use-case objects from APIs, local data sources, error
 * handlers, dispatcher or scheduler providers and bus plumbing resolved from the wider graph.
 * Dagger resolves each provider's parameters by type, calls the provider whenever a consumer asks
 * for the returned type, and hands the result over. Every provider except the advanced card rules
 * repository is unscoped, so each injection point gets a fresh use case. That repository is built
 * once per singleton component and shared by the card rules getter and fetcher. A few providers
 * feed others here: the all-abilities observer needs the primary institution observer, and bill
 * pay sign-in needs the account creation use case.
 */
package com.welnemex.grip.module

import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.account.usecase.BusCreateAccountUseCase
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.account.usecase.GetAccountNumberUseCase
import com.welnemex.android.account.usecase.GetAccountRewardsUseCase
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase
import com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase
import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.appreview.usecase.ShouldReviewAppUseCase
import com.welnemex.android.conversations.noun.payment.ObserveDisplayPaymentNounsUseCase
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.deposit.usecase.ReadDepositsUseCase
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.network.DepositAccountApi
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.depositaccount.usecase.CreateRdcAccountsUseCase
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsUseCase
import com.welnemex.android.device.network.DeviceApi
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.DocumentNetworkService
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.GetDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.RefreshDocumentsUseCase
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountLocalDataSource
import com.welnemex.android.externaltransferaccount.shared.network.ExternalTransferAccountsApi
import com.welnemex.android.externaltransferaccount.shared.usecase.SyncExternalTransferAccountsUseCase
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountLocalDataSource
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase
import com.welnemex.android.institution.usecase.GetInstitutionLocationsUseCase
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import com.welnemex.android.institution.usecase.ObserveAllConversationsAbilitiesUseCase
import com.welnemex.android.institution.usecase.ObserveConversationsAbilitiesUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.membertransfer.network.MemberTransferApi
import com.welnemex.android.membertransfer.usecase.CreateMemberTransferUseCase
import com.welnemex.android.membertransfer.usecase.GetMemberTransferAccountsUseCase
import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.payee.PayeeApiService
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import com.welnemex.android.payee.usecase.BillPayFetchUseCase
import com.welnemex.android.payee.usecase.SyncPayeesUseCase
import com.welnemex.android.payment.network.BillPayConfigurationNetworkService
import com.welnemex.android.payment.network.BillPayEnrollmentNetworkService
import com.welnemex.android.payment.network.PaymentApi
import com.welnemex.android.payment.network.PaymentNetworkService
import com.welnemex.android.payment.persistence.PaymentLocalDataSource
import com.welnemex.android.payment.persistence.PaymentsConfigurationLocalDataSource
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.payment.usecase.CreatePaymentUseCase
import com.welnemex.android.payment.usecase.DeletePaymentUseCase
import com.welnemex.android.payment.usecase.GetAvailableDeliveryOptionsUseCase
import com.welnemex.android.payment.usecase.GetBillPayConfigurationUseCase
import com.welnemex.android.payment.usecase.GetPaymentUseCase
import com.welnemex.android.payment.usecase.PostBillPayEnrollmentUseCase
import com.welnemex.android.payment.usecase.SyncPaymentsConfigurationUseCase
import com.welnemex.android.payment.usecase.SyncPaymentsUseCase
import com.welnemex.android.payment.usecase.UpdatePaymentUseCase
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.usecase.SelectLoginOptionUseCase
import com.welnemex.android.transaction.network.TransactionApi
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.transaction.usecase.GetTransactionImageUseCase
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase
import com.welnemex.android.travelnotice.persistence.database.TravelNoticeLocalDataSource
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.user.usecase.CheckPasscodeUseCase
import com.welnemex.android.user.usecase.PostUserActivityUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.SyncUserPreferencesUseCase
import com.welnemex.android.user.usecase.UpdatePreferredNameUseCase
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.verification.network.VerificationApi
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import com.welnemex.android.verification.usecase.DismissUsernamePasswordVerificationUseCase
import com.welnemex.android.verification.usecase.VerifiedUsernamePasswordUseCase
import com.welnemex.grip.webview.GetJwtUseCase
import com.welnemex.grip.webview.GetTimeBasedPasscodeConfigurationUseCase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Holds no fields, so every provider's output depends only on its parameters. Binding types come
 * from return types, explicit or inferred, never from method names. Renaming a provider therefore
 * changes nothing for consumers, while changing the constructed class changes which type is bound.
 */
@Module
class UseCaseModule {

    /**
     * The expression body leaves the return type inferred as GetAccountRewardsUseCase. The four
     * constructor arguments are passed positionally in the same order as the parameters, so a
     * reordered constructor in that class must be mirrored here.
     */
    @Provides
    fun provideGetAccountRewardsUseCase(
        accountApi: AccountApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        errorHandler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = GetAccountRewardsUseCase(accountApi, requireCurrentUserUseCase, errorHandler, dispatcherProvider)

    /**
     * Takes the same four dependencies as the rewards provider. Whether those dependencies are
     * shared between the two use cases depends on how their own bindings are scoped, not on this
     * module.
     */
    @Provides
    fun provideGetAccountNumberUseCase(
        accountApi: AccountApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        errorHandler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = GetAccountNumberUseCase(accountApi, requireCurrentUserUseCase, errorHandler, dispatcherProvider)

    /**
     * Uses a block body with an explicit return type, so the bound type stays
     * ObservePrimaryInstitutionUseCase even if the constructed expression becomes a subtype. This
     * binding is also consumed inside this module by observeAllConversationsAbilitiesUseCase.
     */
    @Provides
    fun observePrimaryInstitutionUseCase(
        institutionLocalDataSource: InstitutionLocalDataSource
    ): ObservePrimaryInstitutionUseCase {
        // Built only from the institution local data source, so this observer receives no API,
        // error handler or current-user lookup.
        return ObservePrimaryInstitutionUseCase(institutionLocalDataSource)
    }

    /**
     * Pairs the payee API with the payee local data source and the current-user lookup. Unlike
     * most API-backed providers here, it passes no DefaultApiErrorHandler.
     */
    @Provides
    fun syncPayeesUseCase(
        api: PayeeApiService,
        payeeLocalDataSource: PayeeLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) = SyncPayeesUseCase(api, payeeLocalDataSource, requireCurrentUserUseCase)

    /**
     * Declares an explicit return type, while the payee sync provider above infers one; either way
     * Dagger binds the constructed class. It takes a dispatcher provider but no local data source.
     */
    @Provides
    fun billPayFetchUseCase(
        payeeService: PayeeApiService,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatchers: DispatcherProvider,
    ): BillPayFetchUseCase = BillPayFetchUseCase(payeeService, requireCurrentUserUseCase, dispatchers)

    /**
     * Receives both UpdatedSinceLocalDataSource and EtagRepository along with the payment API and
     * the payment local store. All six arguments go to the constructor in the same order as the
     * parameters.
     */
    @Provides
    fun syncPaymentsUseCase(
        api: PaymentApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        paymentLocalDataSource: PaymentLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        updatedSinceLocalDataSource: UpdatedSinceLocalDataSource,
        etagRepository: EtagRepository
    ) = SyncPaymentsUseCase(
        api,
        defaultApiErrorHandler,
        paymentLocalDataSource,
        requireCurrentUserUseCase,
        updatedSinceLocalDataSource,
        etagRepository
    )

    /**
     * Shares PaymentApi and the error handler with the payments sync. It is given
     * PaymentsConfigurationLocalDataSource, which is also passed to the payment-noun observer
     * below.
     */
    @Provides
    fun syncPaymentsConfigurationUseCase(
        api: PaymentApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ) = SyncPaymentsConfigurationUseCase(
        api,
        defaultApiErrorHandler,
        paymentsConfigurationLocalDataSource,
        requireCurrentUserUseCase
    )

    /**
     * Binds ObserveDisplayPaymentNounsUseCase, whatever the method name says. It combines four
     * local data sources for payments, accounts, payees and payments configuration, and is handed
     * no API.
     */
    @Provides
    fun observePayeePaymentsUseCase(
        paymentLocalDataSource: PaymentLocalDataSource,
        accountLocalDataSource: AccountLocalDataSource,
        payeeLocalDataSource: PayeeLocalDataSource,
        paymentsConfigurationLocalDataSource: PaymentsConfigurationLocalDataSource,
        schedulers: SchedulerProvider,
    ) = ObserveDisplayPaymentNounsUseCase(
        paymentLocalDataSource,
        accountLocalDataSource,
        payeeLocalDataSource,
        paymentsConfigurationLocalDataSource
    )

    /**
     * The only sync provider in this module that also receives GripBus. The bus is passed last,
     * after EtagRepository, matching the parameter order.
     */
    @Provides
    fun syncUserPreferencesUseCase(
        api: UserApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
        etagRepository: EtagRepository,
        bus: GripBus,
    ) = SyncUserPreferencesUseCase(
        api,
        defaultApiErrorHandler,
        requireCurrentUserUseCase,
        userPreferencesLocalDataSource,
        etagRepository,
        bus,
    )

    /**
     * Receives UserDao directly rather than a preferences data source, alongside the user API,
     * error handler, current-user lookup and dispatchers.
     */
    @Provides
    fun updatePreferredNameUseCase(
        api: UserApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        userDao: UserDao,
        dispatchers: DispatcherProvider,
    ) = UpdatePreferredNameUseCase(
        api,
        defaultApiErrorHandler,
        requireCurrentUserUseCase,
        userDao,
        dispatchers,
    )

    /**
     * Depends only on UserPreferencesLocalDataSource, the same binding the preferences sync above
     * receives, and takes no API.
     */
    @Provides
    fun updateRunningBalanceEnabledUseCase(
        userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
    ) = UpdateRunningBalanceEnabledUseCase(userPreferencesLocalDataSource)

    /**
     * Takes no current-user lookup, unlike the other two UserApi-backed providers in this module.
     */
    @Provides
    fun postUserActivityUseCase(
        api: UserApi,
        errorHandler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider,
    ) = PostUserActivityUseCase(api, errorHandler, dispatchers)

    /**
     * Reads from PaymentCardLocalDataSource, the same binding type that the card fetch and
     * advanced rule fetch providers below receive.
     */
    @Provides
    fun observeCardUseCase(
        paymentCardLocalDataSource: PaymentCardLocalDataSource,
    ) = ObserveCardUseCase(paymentCardLocalDataSource)

    /**
     * Gets a SchedulerProvider rather than a DispatcherProvider, together with the conversations
     * abilities DAO.
     */
    @Provides
    fun observeConversationsAbilitiesUseCase(
        conversationsAbilitiesDao: ConversationsAbilitiesDao,
        schedulers: SchedulerProvider,
    ) = ObserveConversationsAbilitiesUseCase(conversationsAbilitiesDao, schedulers)

    /**
     * Depends on ObservePrimaryInstitutionUseCase, so Dagger calls the provider above to build it
     * first. Because that binding is unscoped, this use case gets its own instance rather than one
     * shared with other consumers.
     */
    @Provides
    fun observeAllConversationsAbilitiesUseCase(
        conversationsAbilitiesDao: ConversationsAbilitiesDao,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        schedulers: SchedulerProvider,
    ) = ObserveAllConversationsAbilitiesUseCase(conversationsAbilitiesDao, observePrimaryInstitutionUseCase, schedulers)

    @Provides
    fun provideGetAdvancedCardRulesUseCase(repository: AdvancedCardRulesRepository, schedulers: SchedulerProvider) =
        GetAdvancedCardRulesUseCase(repository, schedulers)

    /**
     * Gets the same repository instance as the getter above. For example, if one screen injects
     * the getter and another the fetcher, Dagger creates two new use case objects that hold one
     * repository object between them. Argument order matches parameter order.
     */
    @Provides
    fun provideFetchAdvancedCardRulesUseCase(requireCurrentUserUseCase: RequireCurrentUserUseCase,
                                             paymentCardNetworkService: PaymentCardNetworkService,
                                             paymentCardLocalDataSource: PaymentCardLocalDataSource,
                                             repository: AdvancedCardRulesRepository) =
        FetchAdvancedCardRulesUseCase(requireCurrentUserUseCase, paymentCardNetworkService, paymentCardLocalDataSource, repository)

    /**
     * Differs from the rule fetch by taking TravelNoticeLocalDataSource in place of the
     * repository. Both receive the same types for the current-user lookup, card network service
     * and card local store.
     */
    @Provides
    fun provideFetchCardsUseCase(requireCurrentUserUseCase: RequireCurrentUserUseCase,
                                 paymentCardNetworkService: PaymentCardNetworkService,
                                 paymentCardLocalDataSource: PaymentCardLocalDataSource,
                                 travelNoticeLocalDataSource: TravelNoticeLocalDataSource) =
        FetchCardsUseCase(requireCurrentUserUseCase, paymentCardNetworkService, paymentCardLocalDataSource, travelNoticeLocalDataSource)

    /**
     * Works only with UserDao and a dispatcher provider, with no API or current-user lookup.
     */
    @Provides
    fun changePasscodeUseCase(userDao: UserDao, dispatcherProvider: DispatcherProvider) =
        ChangePasscodeUseCase(userDao, dispatcherProvider)

    /**
     * Passes no error handler or dispatcher provider. The alert network service, alert store and
     * current-user lookup are its whole dependency set.
     */
    @Provides
    fun syncAlertsUseCase(
        alertNetworkService: AlertNetworkService,
        alertLocalDataSource: AlertLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) = SyncAlertsUseCase(
        alertNetworkService,
        alertLocalDataSource,
        requireCurrentUserUseCase
    )

    /**
     * Parameters and constructor arguments are in different orders: the constructor takes the
     * current-user lookup, verified store, pending store, API, then error handler. Dagger resolves
     * parameters by type, so their order is irrelevant, but the constructor call is positional.
     * Since the two stores have different types, a mismatched swap fails to compile instead of
     * misrouting data.
     */
    @Provides
    fun syncExternalTransferAccountsUseCase(
        api: ExternalTransferAccountsApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        pendingExternalTransferAccountLocalDataSource: PendingExternalTransferAccountLocalDataSource,
        externalTransferAccountLocalDataSource: ExternalTransferAccountLocalDataSource,
        errorHandler: DefaultApiErrorHandler,
    ) = SyncExternalTransferAccountsUseCase(
        requireCurrentUserUseCase,
        externalTransferAccountLocalDataSource,
        pendingExternalTransferAccountLocalDataSource,
        api,
        errorHandler,
    )

    /**
     * Has the same four-part shape as the payments configuration sync: API, error handler, local
     * store, current-user lookup, passed in that order.
     */
    @Provides
    fun syncMessagesUseCase(
        api: MessageApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        messageDataSource: MessageLocalDataSource,
        requireCurrentUserUseCase: RequireCurrentUserUseCase
    ) = SyncMessagesUseCase(
        api,
        defaultApiErrorHandler,
        messageDataSource,
        requireCurrentUserUseCase
    )

    /**
     * Needs only the current-user lookup; nothing local or remote is injected beyond it.
     */
    @Provides
    fun checkPasscodeUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
    ) = CheckPasscodeUseCase(requireCurrentUserUseCase)

    /**
     * The first of four aggregation-transfer providers that share one signature. Each passes
     * AggTransferApi, the current-user lookup, the error handler and dispatchers positionally, in
     * that order.
     */
    @Provides
    fun confirmAccountToAccountTransferUseCase(
        api: AggTransferApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = ConfirmAccountToAccountTransferUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Uses the same inputs as the confirm provider. Each injection builds a separate instance,
     * since none of these four is scoped.
     */
    @Provides
    fun selectTransferClassUseCase(
        api: AggTransferApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = SelectTransferClassUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Identical wiring to the neighbouring aggregation-transfer providers; only the constructed
     * class differs.
     */
    @Provides
    fun selectFromTransferAccountUseCase(
        api: AggTransferApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = SelectFromTransferAccountUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * The last of the four. A change to the shared constructor shape must be repeated in each of
     * them.
     */
    @Provides
    fun selectToTransferInformationUseCase(
        api: AggTransferApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = SelectToTransferInformationUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Uses VerificationApi with the same four-argument shape as the transfer steps above.
     */
    @Provides
    fun answerLoginQuestionsUseCase(
        api: VerificationApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = AnswerLoginQuestionsUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Has the same shape as the verification providers, but is backed by SignInApi.
     */
    @Provides
    fun selectLoginOptionUseCase(
        api: SignInApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = SelectLoginOptionUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Shares VerificationApi with the login-question and dismissal providers, with dispatchers
     * passed last.
     */
    @Provides
    fun verifiedUsernamePasswordUseCase(
        api: VerificationApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = VerifiedUsernamePasswordUseCase(api, requireCurrentUserUseCase, handler, dispatcherProvider)

    /**
     * Unlike the other two VerificationApi providers, passes no dispatcher provider.
     */
    @Provides
    fun dismissUsernamePasswordVerificationUseCase(
        api: VerificationApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        handler: DefaultApiErrorHandler,
    ) = DismissUsernamePasswordVerificationUseCase(api, requireCurrentUserUseCase, handler)

    /**
     * Brings together the device API, the device and push notification info providers, the error
     * handler, the current-user lookup and dispatchers. The six arguments keep the parameter
     * order.
     */
    @Provides
    fun syncDeviceAndRegistrationUseCase(
        api: DeviceApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        deviceProvider: DeviceProvider,
        pushNotificationInfoProvider: PushNotificationInfoProvider,
        dispatchers: DispatcherProvider,
    ) = SyncDeviceAndRegistrationUseCase(
        api,
        defaultApiErrorHandler,
        requireCurrentUserUseCase,
        deviceProvider,
        pushNotificationInfoProvider,
        dispatchers
    )

    /**
     * Passes DeveloperOptionsManager first, then the current-user lookup, disclosure manager,
     * DocumentApi, error handler and dispatchers, matching the parameters one to one.
     */
    @Provides
    fun acceptDocumentDisclosureUseCase(
        developerOptionsManager: DeveloperOptionsManager,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentDisclosureManager: DocumentDisclosureManager,
        api: DocumentApi,
        defaultApiErrorHandler: DefaultApiErrorHandler,
        dispatcherProvider: DispatcherProvider,
    ) = AcceptDocumentDisclosureUseCase(
        developerOptionsManager,
        requireCurrentUserUseCase,
        documentDisclosureManager,
        api,
        defaultApiErrorHandler,
        dispatcherProvider
    )

    /**
     * Shares DeveloperOptionsManager and DocumentApi with the acceptance provider. It receives
     * DocumentSettingsLocalDataSource instead of the disclosure manager, and no dispatcher
     * provider.
     */
    @Provides
    fun updateAccountDocumentSettingsUseCase(
        developerOptionsManager: DeveloperOptionsManager,
        api: DocumentApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler,
    ) = UpdateAccountDocumentSettingsUseCase(
        developerOptionsManager,
        api,
        requireCurrentUserUseCase,
        documentSettingsLocalDataSource,
        defaultApiErrorHandler
    )

    /**
     * Combines the disclosure manager with the document settings store and takes no API or
     * current-user lookup.
     */
    @Provides
    fun getDocumentDisclosureUseCase(
        documentDisclosureManager: DocumentDisclosureManager,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    ) = GetDocumentDisclosureUseCase(
        documentDisclosureManager,
        documentSettingsLocalDataSource
    )

    /**
     * Uses DocumentNetworkService rather than DocumentApi, alongside the settings store, the
     * document store and the current-user lookup.
     */
    @Provides
    fun refreshDocumentsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
        documentLocalDataSource: DocumentLocalDataSource,
        networkService: DocumentNetworkService
    ) = RefreshDocumentsUseCase(
        requireCurrentUserUseCase,
        documentSettingsLocalDataSource,
        documentLocalDataSource,
        networkService
    )

    @Provides
    @Singleton
    fun provideAdvancedCardRulesRepository(schedulerProvider: SchedulerProvider) = AdvancedCardRulesRepository(schedulerProvider)

    /**
     * Member-transfer providers pass the error handler second and the current-user lookup third,
     * matching their parameter order.
     */
    @Provides
    fun getMemberTransferAccountsUseCase(
        api: MemberTransferApi,
        apiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatcherProvider: DispatcherProvider,
    ) = GetMemberTransferAccountsUseCase(
        api, apiErrorHandler, requireCurrentUserUseCase, dispatcherProvider
    )

    /**
     * Uses the same four inputs as the member accounts provider above, passed in the same order.
     */
    @Provides
    fun createMemberTransferUseCase(
        api: MemberTransferApi,
        apiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatcherProvider: DispatcherProvider,
    ) = CreateMemberTransferUseCase(
        api, apiErrorHandler, requireCurrentUserUseCase, dispatcherProvider
    )

    /**
     * Constructor order differs from parameter order here: the current-user lookup comes before
     * the error handler. Both have distinct types, so a wrong order is a compile error rather than
     * a silent swap.
     */
    @Provides
    fun getDepositAccountsUseCase(
        api: DepositAccountApi,
        apiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatcherProvider: DispatcherProvider,
    ) = GetDepositAccountsUseCase(
        api, requireCurrentUserUseCase, apiErrorHandler, dispatcherProvider
    )

    /**
     * Mirrors the deposit-accounts provider, including the swapped order of the current-user
     * lookup and error handler in the constructor call.
     */
    @Provides
    fun createRdcAccountsUseCase(
        api: DepositAccountApi,
        apiErrorHandler: DefaultApiErrorHandler,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        dispatcherProvider: DispatcherProvider,
    ) = CreateRdcAccountsUseCase(
        api, requireCurrentUserUseCase, apiErrorHandler, dispatcherProvider
    )

    /**
     * Depends on GetAccountUseCase, resolved by Dagger from whatever binding the graph holds for
     * that type; nothing else is injected.
     */
    @Provides
    fun createDisplayDepositAccountUseCase(
        getAccountUseCase: GetAccountUseCase,
    ) = CreateDisplayDepositAccountUseCase(
        getAccountUseCase
    )

    /**
     * The method name plays no part in the binding. Dagger binds ReadDepositsUseCase, built only
     * from the deposit local store.
     */
    @Provides
    fun provideReadDepositsFromPast30DaysUseCase(
        depositLocalDataSource: DepositLocalDataSource,
    ) = ReadDepositsUseCase(
        depositLocalDataSource
    )

    /**
     * Receives only DepositAccountLocalDataSource and no API or current-user lookup.
     */
    @Provides
    fun provideGetDepositAccountsByIdsUseCase(
        depositAccountLocalDataSource: DepositAccountLocalDataSource
    ) = GetDepositAccountsByIdsUseCase(
        depositAccountLocalDataSource
    )

    /**
     * Handles bus-based account creation, receiving GripBus and BusTaskExecutor. It passes the
     * error handler before the bus, even though the parameters list them the other way round.
     */
    @Provides
    fun busCreateAccountUseCase(
        api: AccountApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        bus: GripBus,
        handler: DefaultApiErrorHandler,
        taskExecutor: BusTaskExecutor
    ) = BusCreateAccountUseCase(api, requireCurrentUserUseCase, requirePrimaryInstitutionUseCase, handler, bus, taskExecutor)

    /**
     * The counterpart of the bus provider: it takes FlowTaskExecutor instead of BusTaskExecutor,
     * and no GripBus. The bill pay sign-in provider below also consumes this binding.
     */
    @Provides
    fun createAccountUseCase(
        api: AccountApi,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        handler: DefaultApiErrorHandler,
        taskExecutor: FlowTaskExecutor
    ) = CreateAccountUseCase(api, requireCurrentUserUseCase, requirePrimaryInstitutionUseCase, handler, taskExecutor)

    /**
     * Depends only on InstitutionLinkLocalDataSource, with no API or current-user lookup.
     */
    @Provides
    fun observeAccountInstitutionLinksUseCase(
        institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
    ) = ObserveAccountInstitutionLinksUseCase(institutionLinkLocalDataSource)

    /**
     * Takes two DAOs, one for transactions and one for transaction images, plus TransactionApi,
     * the current-user lookup and dispatchers, in parameter order.
     */
    @Provides
    fun getTransactionImageUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        transactionDao: TransactionDao,
        api: TransactionApi,
        transactionImageDao: TransactionImageDao,
        dispatchers: DispatcherProvider,
    ) = GetTransactionImageUseCase(requireCurrentUserUseCase, transactionDao, api, transactionImageDao, dispatchers)

    /**
     * The constructor receives the developer options manager before the dispatchers, the reverse
     * of the parameter list. No current-user lookup is passed.
     */
    @Provides
    fun institutionSearchUseCase(
        api: InstitutionApi,
        errorHandler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider,
        developerOptionsManager: DeveloperOptionsManager,
    ) = InstitutionSearchUseCase(api, errorHandler, developerOptionsManager, dispatchers)

    /**
     * Uses RequirePrimaryInstitutionUseCase in place of the current-user lookup, with
     * InstitutionApi, the error handler and dispatchers.
     */
    @Provides
    fun getInstitutionLocationsUseCase(
        api: InstitutionApi,
        requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
        handler: DefaultApiErrorHandler,
        dispatchers: DispatcherProvider
    ) = GetInstitutionLocationsUseCase(api, requirePrimaryInstitutionUseCase, handler, dispatchers)

    /**
     * Passes the current-user lookup, API, bus, task executor and dispatchers in parameter order,
     * and no error handler.
     */
    @Provides
    fun initiateAggTransferUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: AggTransferApi,
        bus: GripBus,
        taskExecutor: BusTaskExecutor,
        dispatchers: DispatcherProvider,
    ) = InitiateAggregationTransferUseCase(requireCurrentUserUseCase, api, bus, taskExecutor, dispatchers)

    /**
     * The scheduled-transfer providers pass the bus and task executor before the API, while the
     * parameter list puts the API second. This provider and the next two share this exact layout.
     */
    @Provides
    fun initiateScheduledTransferUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: TransferApi,
        bus: GripBus,
        taskExecutor: BusTaskExecutor,
        dispatchers: DispatcherProvider,
    ) = InitiateScheduledTransferUseCase(requireCurrentUserUseCase, bus, taskExecutor, api, dispatchers)

    /**
     * Uses the same constructor layout as the initiate provider: current-user lookup, bus, task
     * executor, TransferApi, dispatchers.
     */
    @Provides
    fun deleteScheduledTransferUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: TransferApi,
        bus: GripBus,
        taskExecutor: BusTaskExecutor,
        dispatchers: DispatcherProvider,
    ) = DeleteScheduledTransferUseCase(requireCurrentUserUseCase, bus, taskExecutor, api, dispatchers)

    /**
     * Completes the trio. A constructor change in any of the three scheduled-transfer classes must
     * be matched in its own provider.
     */
    @Provides
    fun editScheduledTransferUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: TransferApi,
        bus: GripBus,
        taskExecutor: BusTaskExecutor,
        dispatchers: DispatcherProvider,
    ) = EditScheduledTransferUseCase(requireCurrentUserUseCase, bus, taskExecutor, api, dispatchers)

    /**
     * Built from AppEventManager and a SchedulerProvider only.
     */
    @Provides
    fun shouldReviewAppUseCase(
        manager: AppEventManager,
        schedulers: SchedulerProvider,
    ) = ShouldReviewAppUseCase(manager, schedulers)

    /**
     * Enrollment uses a dedicated BillPayEnrollmentNetworkService rather than PaymentApi, and gets
     * no error handler.
     */
    @Provides
    fun postBillPayEnrollmentUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        networkService: BillPayEnrollmentNetworkService,
        dispatchers: DispatcherProvider,
    ) = PostBillPayEnrollmentUseCase(requireCurrentUserUseCase, networkService, dispatchers)

    /**
     * Parallels the enrollment provider, using BillPayConfigurationNetworkService instead.
     */
    @Provides
    fun getBillPayConfigurationUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        networkService: BillPayConfigurationNetworkService,
        dispatchers: DispatcherProvider,
    ) = GetBillPayConfigurationUseCase(requireCurrentUserUseCase, networkService, dispatchers)

    /**
     * Takes only the current-user lookup and PaymentNetworkService, with no local store.
     */
    @Provides
    fun getGetAvailableDeliveryOptionsUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentNetworkService: PaymentNetworkService
    ) = GetAvailableDeliveryOptionsUseCase(
        requireCurrentUserUseCase,
        paymentNetworkService
    )

    /**
     * The create, update and delete payment providers share one layout: current-user lookup,
     * PaymentLocalDataSource, PaymentNetworkService.
     */
    @Provides
    fun getCreatePaymentUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentLocalDataSource: PaymentLocalDataSource,
        paymentNetworkService: PaymentNetworkService
    ) = CreatePaymentUseCase(
        requireCurrentUserUseCase,
        paymentLocalDataSource,
        paymentNetworkService
    )

    /**
     * Takes the same inputs as the create provider, in the same order.
     */
    @Provides
    fun getUpdatePaymentUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentLocalDataSource: PaymentLocalDataSource,
        paymentNetworkService: PaymentNetworkService
    ) = UpdatePaymentUseCase(
        requireCurrentUserUseCase,
        paymentLocalDataSource,
        paymentNetworkService
    )

    /**
     * Takes the same inputs again; none of these three payment providers receives a dispatcher
     * provider.
     */
    @Provides
    fun getDeletePaymentUseCase(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        paymentLocalDataSource: PaymentLocalDataSource,
        paymentNetworkService: PaymentNetworkService
    ) = DeletePaymentUseCase(
        requireCurrentUserUseCase,
        paymentLocalDataSource,
        paymentNetworkService
    )

    /**
     * Reads only from PaymentLocalDataSource and receives no network service.
     */
    @Provides
    fun getGetPaymentUseCase(
        paymentLocalDataSource: PaymentLocalDataSource
    ) = GetPaymentUseCase(
        paymentLocalDataSource
    )

    /**
     * Requires CreateAccountUseCase, so Dagger runs the provider above, which in turn needs
     * FlowTaskExecutor, AccountApi, both require use cases and the error handler. Dagger checks
     * that whole chain when it builds the graph.
     */
    @Provides
    fun provideBillPaySignInUseCase(
        createAccountUseCase: CreateAccountUseCase
    ) = BillPaySignInUseCase(createAccountUseCase)

    /**
     * Receives RemoveInstitutionAndAssociatedInformationUseCase from the institution persistence
     * package, plus InstitutionApi, the current-user lookup and the error handler.
     */
    @Provides
    fun getInstitutionDeleteUseCase(
        removeInstitutionAndAssociatedInformationUseCase: RemoveInstitutionAndAssociatedInformationUseCase,
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: InstitutionApi,
        errorHandler: DefaultApiErrorHandler,
    ) = InstitutionDeleteUseCase(removeInstitutionAndAssociatedInformationUseCase, requireCurrentUserUseCase, api, errorHandler)

    /**
     * Declares an explicit return type; only a TokenLocalDataSource is needed.
     */
    @Provides
    fun provideGetJwtUseCase(tokenLocalDataSource: TokenLocalDataSource): GetJwtUseCase =
        GetJwtUseCase(tokenLocalDataSource)

    /**
     * Uses the same TokenLocalDataSource type as the JWT provider. Each request builds a new
     * instance, since neither provider is scoped.
     */
    @Provides
    fun provideGetTimeBasedPasscodeConfigurationUseCase(tokenLocalDataSource: TokenLocalDataSource): GetTimeBasedPasscodeConfigurationUseCase =
        GetTimeBasedPasscodeConfigurationUseCase(tokenLocalDataSource)
}
