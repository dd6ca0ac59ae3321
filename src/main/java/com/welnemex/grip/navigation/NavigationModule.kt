/*
 * Dagger module that supplies the navigation-level objects: the navigation drawer's view model
 * factory, the unread-message counter it uses, the app-review and EULA view model factories, a
 * shared app-event store, and the fragment factory that maps fragment classes to constructors. Its
 * providers draw on bindings available in the component, including those from the feature modules
 * it includes. Where a provider here needs a type that another provider here also makes, Dagger
 * wires them together. For example, the drawer factory's unread-count use case and the app-review
 * factory's event manager both come from this class. Apart from the app-event store, each provider
 * makes a fresh object for every injection.
 */
package com.welnemex.grip.navigation

import android.content.Context
import com.welnemex.android.account.view.AccountFragmentFactory
import com.welnemex.android.ach.view.AchFragmentFactory
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.alertconfig.di.AlertConfigFragmentFactory
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.appreview.usecase.ShouldReviewAppUseCase
import com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.dialog.DialogFragmentFactory
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.common.ui.fragmentfactory.WelnemexMobileFragmentFactory
import com.welnemex.android.conversations.usecase.ObserveUnreadMessageCountUseCase
import com.welnemex.android.dashboard.view.DashboardFragmentFactory
import com.welnemex.android.database.conversation.ConversationsDao
import com.welnemex.android.database.conversation.SqliteConversationLocalDataSource
import com.welnemex.android.developeroptions.DeveloperOptionsFragmentFactory
import com.welnemex.android.document.di.DocumentFragmentFactory
import com.welnemex.android.ensenta.di.EnsentaFragmentFactory
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountFragmentFactory
import com.welnemex.android.externaltransferaccount.ui.fragmentprovider.ExternalTransferAccountsDialogFragmentFactory
import com.welnemex.android.highrisk.ui.view.HighRiskAuthorizationFragmentFactory
import com.welnemex.android.institution.navigation.InstitutionFragmentFactory
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.message.view.MessageFragmentFactory
import com.welnemex.android.organization.OrganizationFragmentFactory
import com.welnemex.android.payee.view.PayeeFragmentFactory
import com.welnemex.android.payment.PaymentFragmentFactory
import com.welnemex.android.settings.view.SettingsFragmentFactory
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.transaction.view.TransactionFragmentFactory
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.view.UserFragmentFactory
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionFragment
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewModel
import com.welnemex.grip.alert.AlertsConfigurationFragment
import com.welnemex.grip.alert.AlertsConfigurationViewModel
import com.welnemex.grip.alert.ConfigureAlertDialogFragment
import com.welnemex.grip.appreview.AppReviewViewModel
import com.welnemex.grip.eula.EulaViewModel
import com.welnemex.grip.payment.BillPayFragmentFactory
import com.welnemex.grip.payment.process.PaymentProcessViewModel
import com.welnemex.grip.smallbusiness.SmallBusinessFragmentFactory
import com.welnemex.grip.transfer.TransferFragmentFactory
import com.welnemex.grip.module.ForApplication
import com.welnemex.grip.module.di.AccountDi
import com.welnemex.grip.module.di.AchDi
import com.welnemex.grip.module.di.AlertConfigDi
import com.welnemex.grip.module.di.AskUsAboutThisNounDialogFragmentFactory
import com.welnemex.grip.module.di.AuthDi
import com.welnemex.grip.module.di.BottomSheetDialogFragmentFactory
import com.welnemex.grip.module.di.CoilDi
import com.welnemex.grip.module.di.DashboardDi
import com.welnemex.grip.module.di.DepositDi
import com.welnemex.grip.module.di.DeveloperOptionsDi
import com.welnemex.grip.module.di.DialogDi
import com.welnemex.grip.module.di.DocumentDi
import com.welnemex.grip.module.di.EnsentaDi
import com.welnemex.grip.module.di.EulaFragmentFactory
import com.welnemex.grip.module.di.ExternalTransferAccountDi
import com.welnemex.grip.module.di.HighRiskDi
import com.welnemex.grip.module.di.InstitutionDi
import com.welnemex.grip.module.di.InstitutionLinkDi
import com.welnemex.grip.module.di.MessageDi
import com.welnemex.grip.module.di.OrganizationDi
import com.welnemex.grip.module.di.PayeeDi
import com.welnemex.grip.module.di.PaymentCardDi
import com.welnemex.grip.cardmanagement.CardsFragmentFactory
import com.welnemex.grip.module.di.PaymentDi
import com.welnemex.grip.module.di.RecoveryDi
import com.welnemex.grip.module.di.SettingsDi
import com.welnemex.grip.module.di.TransactionDi
import com.welnemex.grip.module.di.TwoFactorDi
import com.welnemex.grip.module.di.UserDi
import com.welnemex.grip.module.di.ZelleDi
import com.welnemex.grip.navigation.drawer.NavigationDrawerViewModel
import com.welnemex.grip.payment.EditPayeeFragmentFactory
import com.welnemex.grip.user.recovery.RecoveryFragmentFactory
import com.welnemex.zelle.ui.di.ZelleFragmentFactory

import dagger.Module
import dagger.Provides

import java.util.UUID

import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Listing these 26 modules in includes means any component that installs NavigationModule also
 * gets all of their bindings, with no need to list them separately. A type bound both here and in
 * one of them is a duplicate binding, and Dagger rejects it at compile time. The Provider
 * parameters of welnemexMobileFragmentFactory, and the use cases the drawer factory takes, are
 * resolved against this combined set.
 */
@Module(
    includes = [
        AccountDi::class,
        AchDi::class,
        AlertConfigDi::class,
        AuthDi::class,
        OrganizationDi::class,
        CoilDi::class,
        DashboardDi::class,
        DepositDi::class,
        DeveloperOptionsDi::class,
        DialogDi::class,
        DocumentDi::class,
        EnsentaDi::class,
        ExternalTransferAccountDi::class,
        HighRiskDi::class,
        InstitutionDi::class,
        InstitutionLinkDi::class,
        MessageDi::class,
        PayeeDi::class,
        PaymentDi::class,
        PaymentCardDi::class,
        RecoveryDi::class,
        SettingsDi::class,
        TransactionDi::class,
        TwoFactorDi::class,
        UserDi::class,
        ZelleDi::class,
    ],
)
/**
 * Only welnemexMobileFragmentFactory is marked open; the other providers are final in Kotlin and keep
 * their behaviour in any subclass. None of the providers in this module declares a scope.
 */
open class NavigationModule {
    @Provides
    fun navigationDrawerViewModelFactory(
        @Named("localUserId") localUserId: UUID,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        userRepository: UserRepository,
        observeMessagesUseCase: ObserveMessagesUseCase,
        syncMessagesUseCase: SyncMessagesUseCase,
        syncAlertsUseCase: SyncAlertsUseCase,
        observeAlertsUseCase: ObserveAlertsUseCase,
        schedulers: SchedulerProvider,
        observeUnreadMessageCountUseCase: ObserveUnreadMessageCountUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        observeFailedAttachmentsUseCase: ObserveFailedAttachmentsUseCase,
        syncConversationUseCase: SyncConversationUseCase,
        conversationLocalDataSource: ConversationLocalDataSource,
        getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        getInstitutionLinkCardsUseCase: GetInstitutionLinkCardsUseCase,
        buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
        getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
        syncInstitution: SyncInstitution,
        dispatchers: DispatcherProvider,
        developerOptionsManager: DeveloperOptionsManager,
    ): NavigationDrawerViewModel.Factory = NavigationDrawerViewModel.BaseFactory(
        localUserId = localUserId,
        observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
        userRepository = userRepository,
        observeMessagesUseCase = observeMessagesUseCase,
        syncMessagesUseCase = syncMessagesUseCase,
        syncAlertsUseCase = syncAlertsUseCase,
        observeAlertsUseCase = observeAlertsUseCase,
        observeUnreadMessageCount = observeUnreadMessageCountUseCase,
        schedulers = schedulers,
        createNewConversationUseCase = createNewConversationUseCase,
        observeFailedAttachmentsUseCase = observeFailedAttachmentsUseCase,
        syncConversationUseCase = syncConversationUseCase,
        conversationLocalDataSource = conversationLocalDataSource,
        getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
        getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
        getInstitutionLinkCardsUseCase = getInstitutionLinkCardsUseCase,
        buildTimeLibraryConfiguration = buildTimeLibraryConfiguration,
        getPrimaryInstitutionUseCase = getPrimaryInstitutionUseCase,
        syncInstitution = syncInstitution,
        dispatchers = dispatchers,
        developerOptionsManager = developerOptionsManager,
    )

    /**
     * Builds the unread-count use case over a new SqliteConversationLocalDataSource wrapped around
     * the injected ConversationsDao. It does not use the ConversationLocalDataSource binding that
     * the drawer factory receives as a separate argument. So the count always reads through this
     * SQLite source, whatever ConversationLocalDataSource is bound to. Because the method has no
     * scope, each request creates both a new data source and a new use case over the same DAO.
     */
    @Provides
    fun observeUnreadMessageCountUseCase(
        conversationsDao: ConversationsDao,
    ): ObserveUnreadMessageCountUseCase = ObserveUnreadMessageCountUseCase(
        SqliteConversationLocalDataSource(
            conversationsDao,
        ),
    )

    @Provides
    fun appReviewViewModelFactory(
        useCase: ShouldReviewAppUseCase,
        manager: AppEventManager,
    ): AppReviewViewModel.Factory = AppReviewViewModel.Factory(useCase, manager)

    /** The app-review event counts are kept per installation, in their own preferences file. */
    @Provides
    @Singleton
    fun appEventManager(@ForApplication context: Context): AppEventManager =
        AppEventManager(context.getSharedPreferences("app_events", Context.MODE_PRIVATE))

    /**
     * Forwards the EULA manager, the acceptance updater and the dispatcher provider to
     * EulaViewModel.Factory by name. The dispatcher provider is passed under the parameter name
     * dispatchers. Because the method has no scope, each injection gets a separate factory.
     */
    @Provides
    fun eulaViewModelFactory(
        manager: EulaManager,
        updateEulaAcceptance: UpdateEulaAcceptance,
        dispatcherProvider: DispatcherProvider,
    ): EulaViewModel.Factory = EulaViewModel.Factory(
        manager = manager,
        updateEulaAcceptance = updateEulaAcceptance,
        dispatchers = dispatcherProvider,
    )

    /**
     * Every factory comes in as a Provider and is passed on as a lambda that calls get(). That way
     * none of them, nor anything they depend on, is built when this method runs. Each is built
     * only when WelnemexMobileFragmentFactory invokes the matching function. For an unscoped binding
     * each get() may return a fresh instance, so invoking the same function twice can yield two
     * different factories. Taking the plain types instead of Providers would build all twenty-six
     * factories up front. The method is open, so a subclass of this module can override it and
     * return a different WelnemexMobileFragmentFactory.
     */
    @Provides
    open fun welnemexMobileFragmentFactory(
        dialogFragmentFactory: Provider<DialogFragmentFactory>,
        bottomSheetDialogFragmentFactory: Provider<BottomSheetDialogFragmentFactory>,
        dashboardFragmentFactory: Provider<DashboardFragmentFactory>,
        documentFragmentFactory: Provider<DocumentFragmentFactory>,
        userFragmentFactory: Provider<UserFragmentFactory>,
        accountFragmentFactory: Provider<AccountFragmentFactory>,
        transactionFragmentFactory: Provider<TransactionFragmentFactory>,
        askUsAboutNounFactory: Provider<AskUsAboutThisNounDialogFragmentFactory>,
        externalTransferAccountFactory: Provider<ExternalTransferAccountFragmentFactory>,
        externalTransferAccountDialogFactory: Provider<ExternalTransferAccountsDialogFragmentFactory>,
        highRiskAuthorizationFragmentFactory: Provider<HighRiskAuthorizationFragmentFactory>,
        zelleFragmentFactory: Provider<ZelleFragmentFactory>,
        ensentaFragmentFactory: Provider<EnsentaFragmentFactory>,
        paymentFragmentFactory: Provider<PaymentFragmentFactory>,
        messageFragmentFactory: Provider<MessageFragmentFactory>,
        settingsFragmentFactory: Provider<SettingsFragmentFactory>,
        organizationFragmentFactory: Provider<OrganizationFragmentFactory>,
        payeeFragmentFactory: Provider<PayeeFragmentFactory>,
        alertConfigFragmentFactory: Provider<AlertConfigFragmentFactory>,
        editPayeeFragmentFactory: Provider<EditPayeeFragmentFactory>,
        recoveryFragmentFactory: Provider<RecoveryFragmentFactory>,
        twoFactorFragmentFactory: Provider<TwoFactorFragmentFactory>,
        eulaFragmentFactory: Provider<EulaFragmentFactory>,
        achFragmentFactory: Provider<AchFragmentFactory>,
        developerOptionsFragmentFactory: Provider<DeveloperOptionsFragmentFactory>,
        institutionFragmentFactory: Provider<InstitutionFragmentFactory>,
        paymentProcessViewModelFactory: Provider<PaymentProcessViewModel.Factory>,
        smallBusinessFragmentFactory: Provider<SmallBusinessFragmentFactory>,
        accountAlertsAndProtectionViewModelFactory: Provider<AccountAlertsAndProtectionViewModel.Factory>,
        alertsConfigurationViewModelFactory: Provider<AlertsConfigurationViewModel.Factory>,
        transferFragmentFactory: Provider<TransferFragmentFactory>,
        cardsFragmentFactory: Provider<CardsFragmentFactory>,
    ): WelnemexMobileFragmentFactory = WelnemexMobileFragmentFactory(
        dialogFragmentFactoryFunction = {
            dialogFragmentFactory.get()
        },
        bottomSheetDialogFragmentFactoryFunction = {
            bottomSheetDialogFragmentFactory.get()
        },
        dashboardFragmentFactoryFunction = {
            dashboardFragmentFactory.get()
        },
        documentFragmentFactoryFunction = {
            documentFragmentFactory.get()
        },
        userFragmentFactoryFunction = {
            userFragmentFactory.get()
        },
        accountFragmentFactoryFunction = {
            // The account screens and the account's alerts and protection card list share the account slot.
            val screens = accountFragmentFactory.get().classToFragmentPairs + (AccountAlertsAndProtectionFragment::class.java to
                { AccountAlertsAndProtectionFragment(accountAlertsAndProtectionViewModelFactory.get()) })
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        transactionFragmentFactoryFunction = {
            transactionFragmentFactory.get()
        },
        askUsAboutNounFactoryFunction = {
            askUsAboutNounFactory.get()
        },
        externalTransferAccountFactoryFunction = {
            // The external transfer account screens and the transfer process share the transfer slot.
            val screens = externalTransferAccountFactory.get().classToFragmentPairs + transferFragmentFactory.get().classToFragmentPairs
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        externalTransferAccountDialogFactoryFunction = {
            externalTransferAccountDialogFactory.get()
        },
        highRiskAuthorizationFragmentFactoryFunction = {
            highRiskAuthorizationFragmentFactory.get()
        },
        zelleFragmentFactoryFunction = {
            zelleFragmentFactory.get()
        },
        ensentaFragmentFactoryFunction = {
            ensentaFragmentFactory.get()
        },
        paymentFragmentFactoryFunction = {
            // The payment screens and bill pay's payment process share the payment slot.
            val screens = paymentFragmentFactory.get().classToFragmentPairs +
                BillPayFragmentFactory { paymentProcessViewModelFactory.get() }.classToFragmentPairs
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        messageFragmentFactoryFunction = {
            messageFragmentFactory.get()
        },
        settingsFragmentFactoryFunction = {
            // The settings screens and the cards part's screens (card management, travel notices) share the settings slot.
            val screens = settingsFragmentFactory.get().classToFragmentPairs + cardsFragmentFactory.get().classToFragmentPairs
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        organizationFragmentFactoryFunction = {
            organizationFragmentFactory.get()
        },
        payeeFragmentFactoryFunction = {
            payeeFragmentFactory.get()
        },
        alertConfigFragmentFactoryFunction = {
            // The alert configuration screens and the account's balance and deposit alerts (with their
            // add/edit dialog) share the alert configuration slot.
            val screens = alertConfigFragmentFactory.get().classToFragmentPairs + listOf(
                AlertsConfigurationFragment::class.java to { AlertsConfigurationFragment(alertsConfigurationViewModelFactory.get()) },
                ConfigureAlertDialogFragment::class.java to { ConfigureAlertDialogFragment(alertsConfigurationViewModelFactory.get()) },
            )
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        editPayeeFragmentFactoryFunction = {
            editPayeeFragmentFactory.get()
        },
        recoveryFragmentFactoryFunction = {
            recoveryFragmentFactory.get()
        },
        twoFactorFragmentFactoryFunction = {
            twoFactorFragmentFactory.get()
        },
        eulaFragmentFactoryFunction = {
            eulaFragmentFactory.get()
        },
        achFragmentFactoryFunction = {
            // The ACH payments screens and the small-business batch approval and wire screens share the ACH slot.
            val screens = achFragmentFactory.get().classToFragmentPairs + smallBusinessFragmentFactory.get().classToFragmentPairs
            object : FeatureFragmentFactory { override val classToFragmentPairs = screens }
        },
        developerOptionsFragmentFactoryFunction = {
            developerOptionsFragmentFactory.get()
        },
        institutionFragmentFactoryFunction = {
            institutionFragmentFactory.get()
        },
    )
}
