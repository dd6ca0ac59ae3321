/*
 * Builds a SyncRunner for Dagger by resolving one provider per dependency and handing the results,
 * together with a SyncModule, to that module's syncRunner method. The constructor and create only
 * store the providers in final fields, and no dependency is touched until get() is called. Each
 * get() pulls a value from every provider in parameter order. It wraps only the
 * remote-conversations provider in a memoizing Lazy instead of resolving it, then routes
 * everything through the static syncRunner helper, which rejects a null result. That helper can
 * also be called directly with dependencies that are already built, bypassing the providers.
 */
package com.welnemex.grip.sync;

import com.welnemex.android.institution.persistence.DeveloperOptionsManager;
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource;
import com.welnemex.android.network.taskmanager.TaskManager;
import com.welnemex.android.sync.persistence.SyncStatusModel;
import com.welnemex.android.sync.persistence.SyncTimingCoordinator;
import com.welnemex.android.sync.usecase.AppUpdateCheck;
import com.welnemex.android.sync.usecase.BillPayFetch;
import com.welnemex.android.sync.usecase.SyncAccountEntitlements;
import com.welnemex.android.sync.usecase.SyncAccounts;
import com.welnemex.android.sync.usecase.SyncAchEntitlements;
import com.welnemex.android.sync.usecase.SyncAlerts;
import com.welnemex.android.sync.usecase.SyncCards;
import com.welnemex.android.sync.usecase.SyncConversationsAbilities;
import com.welnemex.android.sync.usecase.SyncDashboard;
import com.welnemex.android.sync.usecase.SyncDeposits;
import com.welnemex.android.sync.usecase.SyncDeviceAndRegistration;
import com.welnemex.android.sync.usecase.SyncDocumentAccountSettings;
import com.welnemex.android.sync.usecase.SyncDocumentDisclosureAcceptance;
import com.welnemex.android.sync.usecase.SyncDocumentsDisclosure;
import com.welnemex.android.sync.usecase.SyncExternalTransferAccounts;
import com.welnemex.android.sync.usecase.SyncInstitution;
import com.welnemex.android.sync.usecase.SyncInstitutionDocumentSettings;
import com.welnemex.android.sync.usecase.SyncMessages;
import com.welnemex.android.sync.usecase.SyncOrganizationSummary;
import com.welnemex.android.sync.usecase.SyncPayees;
import com.welnemex.android.sync.usecase.SyncPayments;
import com.welnemex.android.sync.usecase.SyncPaymentsConfiguration;
import com.welnemex.android.sync.usecase.SyncRunner;
import com.welnemex.android.sync.usecase.SyncStarter;
import com.welnemex.android.sync.usecase.SyncTransactions;
import com.welnemex.android.sync.usecase.SyncTransferAccounts;
import com.welnemex.android.sync.usecase.SyncTransfers;
import com.welnemex.android.sync.usecase.SyncUser;
import com.welnemex.android.sync.usecase.SyncUserPreferences;
import com.welnemex.android.user.usecase.GetCurrentUserUseCase;
import com.welnemex.android.utils.DispatcherProvider;
import com.welnemex.android.utils.GripBus;
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implementing Dagger's Factory makes this object a javax.inject.Provider of SyncRunner, so it can
 * be handed to other factories as a dependency. No SyncRunner is cached here, so each get() calls
 * the module method again and returns whatever that call produces.
 */
public final class SyncModule_SyncRunnerFactory implements Factory<SyncRunner> {
  /**
   * Does the actual construction through its syncRunner method. It is never checked for null here,
   * so a null module only fails, with a NullPointerException, inside the static syncRunner once
   * get() runs.
   */
  private final SyncModule module;

  /**
   * Like every provider field below, this is read only in get() and never during construction, so
   * an unusable provider goes unnoticed until the first get().
   */
  private final Provider<DispatcherProvider> dispatchersProvider;

  private final Provider<SyncDashboard> syncDashboardProvider;

  private final Provider<SyncAccounts> syncAccountsProvider;

  private final Provider<SyncAccountEntitlements> syncAccountEntitlementsProvider;

  private final Provider<SyncUser> syncUserProvider;

  private final Provider<SyncUserPreferences> syncUserPreferencesProvider;

  private final Provider<SyncTransactions> syncTransactionsProvider;

  private final Provider<SyncAlerts> syncAlertsProvider;

  private final Provider<SyncPayees> syncPayeesProvider;

  private final Provider<BillPayFetch> billPayFetchProvider;

  private final Provider<SyncMessages> syncMessagesProvider;

  private final Provider<SyncPayments> syncPaymentsProvider;

  private final Provider<SyncDeposits> syncDepositsProvider;

  private final Provider<SyncCards> syncCardsProvider;

  private final Provider<SyncTransfers> syncTransfersProvider;

  private final Provider<SyncTransferAccounts> syncTransferAccountsProvider;

  private final Provider<SyncDeviceAndRegistration> syncDeviceAndRegistrationProvider;

  private final Provider<SyncInstitutionDocumentSettings> syncInstitutionDocumentSettingsProvider;

  /**
   * The field name says Disclosure while the type is SyncDocumentsDisclosure. Its value is passed
   * as the module method's syncDocumentsDisclosure argument.
   */
  private final Provider<SyncDocumentsDisclosure> syncDocumentDisclosureProvider;

  private final Provider<SyncDocumentDisclosureAcceptance> syncDocumentDisclosureAcceptanceProvider;

  private final Provider<SyncDocumentAccountSettings> syncDocumentAccountSettingsProvider;

  private final Provider<SyncPaymentsConfiguration> syncPaymentsConfigurationProvider;

  private final Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider;

  private final Provider<SyncStarter> syncStarterProvider;

  /**
   * The SyncTransactions factory also takes a SyncStatusModel provider. Whether both end up with
   * one shared instance depends on the providers supplied, not on anything in this class.
   */
  private final Provider<SyncStatusModel> syncStatusModelProvider;

  private final Provider<AppUpdateCheck> appUpdateCheckProvider;

  private final Provider<SyncInstitution> syncInstitutionProvider;

  private final Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider;

  /**
   * The SyncTransferAccounts factory also takes a GripBus provider. Each factory asks its own
   * provider, so any sharing of the bus is decided where the providers are built.
   */
  private final Provider<GripBus> busProvider;

  private final Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider;

  private final Provider<TaskManager> taskManagerProvider;

  /**
   * Unlike every other provider here, this one is not resolved eagerly in get(). It is wrapped by
   * DoubleCheck.lazy, so no GetRemoteConversationsUseCase is requested until the SyncRunner calls
   * get() on the Lazy it receives.
   */
  private final Provider<GetRemoteConversationsUseCase> getConversationsUseCaseProvider;

  private final Provider<SyncConversationsAbilities> syncConversationsAbilitiesProvider;

  private final Provider<SyncExternalTransferAccounts> syncExternalTransferAccountsProvider;

  private final Provider<SyncAchEntitlements> syncAchEntitlementsProvider;

  private final Provider<SyncOrganizationSummary> syncOrganizationSummaryProvider;

  private final Provider<DeveloperOptionsManager> developerOptionsManagerProvider;

  /**
   * Stores the module and each provider without calling any of them and without null checks, so
   * building the factory is cheap and does not fail because a dependency is absent. A null
   * provider only surfaces as a NullPointerException later, in get(). Every provider type in this
   * list differs from the others, so passing two of them in swapped positions would not compile.
   */
  public SyncModule_SyncRunnerFactory(SyncModule module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<SyncDashboard> syncDashboardProvider,
      Provider<SyncAccounts> syncAccountsProvider,
      Provider<SyncAccountEntitlements> syncAccountEntitlementsProvider,
      Provider<SyncUser> syncUserProvider,
      Provider<SyncUserPreferences> syncUserPreferencesProvider,
      Provider<SyncTransactions> syncTransactionsProvider,
      Provider<SyncAlerts> syncAlertsProvider,
      Provider<SyncPayees> syncPayeesProvider,
      Provider<BillPayFetch> billPayFetchProvider,
      Provider<SyncMessages> syncMessagesProvider,
      Provider<SyncPayments> syncPaymentsProvider,
      Provider<SyncDeposits> syncDepositsProvider,
      Provider<SyncCards> syncCardsProvider,
      Provider<SyncTransfers> syncTransfersProvider,
      Provider<SyncTransferAccounts> syncTransferAccountsProvider,
      Provider<SyncDeviceAndRegistration> syncDeviceAndRegistrationProvider,
      Provider<SyncInstitutionDocumentSettings> syncInstitutionDocumentSettingsProvider,
      Provider<SyncDocumentsDisclosure> syncDocumentDisclosureProvider,
      Provider<SyncDocumentDisclosureAcceptance> syncDocumentDisclosureAcceptanceProvider,
      Provider<SyncDocumentAccountSettings> syncDocumentAccountSettingsProvider,
      Provider<SyncPaymentsConfiguration> syncPaymentsConfigurationProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<SyncStarter> syncStarterProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<AppUpdateCheck> appUpdateCheckProvider,
      Provider<SyncInstitution> syncInstitutionProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<GripBus> busProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<TaskManager> taskManagerProvider,
      Provider<GetRemoteConversationsUseCase> getConversationsUseCaseProvider,
      Provider<SyncConversationsAbilities> syncConversationsAbilitiesProvider,
      Provider<SyncExternalTransferAccounts> syncExternalTransferAccountsProvider,
      Provider<SyncAchEntitlements> syncAchEntitlementsProvider,
      Provider<SyncOrganizationSummary> syncOrganizationSummaryProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    this.module = module;
    this.dispatchersProvider = dispatchersProvider;
    this.syncDashboardProvider = syncDashboardProvider;
    this.syncAccountsProvider = syncAccountsProvider;
    this.syncAccountEntitlementsProvider = syncAccountEntitlementsProvider;
    this.syncUserProvider = syncUserProvider;
    this.syncUserPreferencesProvider = syncUserPreferencesProvider;
    this.syncTransactionsProvider = syncTransactionsProvider;
    this.syncAlertsProvider = syncAlertsProvider;
    this.syncPayeesProvider = syncPayeesProvider;
    this.billPayFetchProvider = billPayFetchProvider;
    this.syncMessagesProvider = syncMessagesProvider;
    this.syncPaymentsProvider = syncPaymentsProvider;
    this.syncDepositsProvider = syncDepositsProvider;
    this.syncCardsProvider = syncCardsProvider;
    this.syncTransfersProvider = syncTransfersProvider;
    this.syncTransferAccountsProvider = syncTransferAccountsProvider;
    this.syncDeviceAndRegistrationProvider = syncDeviceAndRegistrationProvider;
    this.syncInstitutionDocumentSettingsProvider = syncInstitutionDocumentSettingsProvider;
    this.syncDocumentDisclosureProvider = syncDocumentDisclosureProvider;
    this.syncDocumentDisclosureAcceptanceProvider = syncDocumentDisclosureAcceptanceProvider;
    this.syncDocumentAccountSettingsProvider = syncDocumentAccountSettingsProvider;
    this.syncPaymentsConfigurationProvider = syncPaymentsConfigurationProvider;
    this.institutionLocalDataSourceProvider = institutionLocalDataSourceProvider;
    this.syncStarterProvider = syncStarterProvider;
    this.syncStatusModelProvider = syncStatusModelProvider;
    this.appUpdateCheckProvider = appUpdateCheckProvider;
    this.syncInstitutionProvider = syncInstitutionProvider;
    this.syncTimingCoordinatorProvider = syncTimingCoordinatorProvider;
    this.busProvider = busProvider;
    this.getCurrentUserUseCaseProvider = getCurrentUserUseCaseProvider;
    this.taskManagerProvider = taskManagerProvider;
    this.getConversationsUseCaseProvider = getConversationsUseCaseProvider;
    this.syncConversationsAbilitiesProvider = syncConversationsAbilitiesProvider;
    this.syncExternalTransferAccountsProvider = syncExternalTransferAccountsProvider;
    this.syncAchEntitlementsProvider = syncAchEntitlementsProvider;
    this.syncOrganizationSummaryProvider = syncOrganizationSummaryProvider;
    this.developerOptionsManagerProvider = developerOptionsManagerProvider;
  }

  /**
   * Each call requests fresh values from the providers and calls the module method once more.
   * Repeated calls return separate results unless the module method itself returns a shared
   * object.
   */
  @Override
  public SyncRunner get() {
    // Java evaluates arguments left to right, so the providers are asked in exactly the listed
    // order, from dispatchers through developerOptionsManager. If any provider throws, the later
    // ones are never asked and the module method is not reached. DoubleCheck.lazy returns a Lazy
    // that calls the provider at most once, on first use, and hands back that same instance
    // afterwards, locking so that concurrent first calls still yield one instance. A new Lazy is
    // made on every get(), so two SyncRunners from this factory share the memoized object only if
    // the underlying provider returns one.
    return syncRunner(module, dispatchersProvider.get(), syncDashboardProvider.get(), syncAccountsProvider.get(), syncAccountEntitlementsProvider.get(), syncUserProvider.get(), syncUserPreferencesProvider.get(), syncTransactionsProvider.get(), syncAlertsProvider.get(), syncPayeesProvider.get(), billPayFetchProvider.get(), syncMessagesProvider.get(), syncPaymentsProvider.get(), syncDepositsProvider.get(), syncCardsProvider.get(), syncTransfersProvider.get(), syncTransferAccountsProvider.get(), syncDeviceAndRegistrationProvider.get(), syncInstitutionDocumentSettingsProvider.get(), syncDocumentDisclosureProvider.get(), syncDocumentDisclosureAcceptanceProvider.get(), syncDocumentAccountSettingsProvider.get(), syncPaymentsConfigurationProvider.get(), institutionLocalDataSourceProvider.get(), syncStarterProvider.get(), syncStatusModelProvider.get(), appUpdateCheckProvider.get(), syncInstitutionProvider.get(), syncTimingCoordinatorProvider.get(), busProvider.get(), getCurrentUserUseCaseProvider.get(), taskManagerProvider.get(), DoubleCheck.lazy(getConversationsUseCaseProvider), syncConversationsAbilitiesProvider.get(), syncExternalTransferAccountsProvider.get(), syncAchEntitlementsProvider.get(), syncOrganizationSummaryProvider.get(), developerOptionsManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order. It adds no
   * checks and no caching, so any scoping of the resulting factory is left to the caller.
   */
  public static SyncModule_SyncRunnerFactory create(SyncModule module,
      Provider<DispatcherProvider> dispatchersProvider,
      Provider<SyncDashboard> syncDashboardProvider,
      Provider<SyncAccounts> syncAccountsProvider,
      Provider<SyncAccountEntitlements> syncAccountEntitlementsProvider,
      Provider<SyncUser> syncUserProvider,
      Provider<SyncUserPreferences> syncUserPreferencesProvider,
      Provider<SyncTransactions> syncTransactionsProvider,
      Provider<SyncAlerts> syncAlertsProvider,
      Provider<SyncPayees> syncPayeesProvider,
      Provider<BillPayFetch> billPayFetchProvider,
      Provider<SyncMessages> syncMessagesProvider,
      Provider<SyncPayments> syncPaymentsProvider,
      Provider<SyncDeposits> syncDepositsProvider,
      Provider<SyncCards> syncCardsProvider,
      Provider<SyncTransfers> syncTransfersProvider,
      Provider<SyncTransferAccounts> syncTransferAccountsProvider,
      Provider<SyncDeviceAndRegistration> syncDeviceAndRegistrationProvider,
      Provider<SyncInstitutionDocumentSettings> syncInstitutionDocumentSettingsProvider,
      Provider<SyncDocumentsDisclosure> syncDocumentDisclosureProvider,
      Provider<SyncDocumentDisclosureAcceptance> syncDocumentDisclosureAcceptanceProvider,
      Provider<SyncDocumentAccountSettings> syncDocumentAccountSettingsProvider,
      Provider<SyncPaymentsConfiguration> syncPaymentsConfigurationProvider,
      Provider<InstitutionLocalDataSource> institutionLocalDataSourceProvider,
      Provider<SyncStarter> syncStarterProvider,
      Provider<SyncStatusModel> syncStatusModelProvider,
      Provider<AppUpdateCheck> appUpdateCheckProvider,
      Provider<SyncInstitution> syncInstitutionProvider,
      Provider<SyncTimingCoordinator> syncTimingCoordinatorProvider,
      Provider<GripBus> busProvider,
      Provider<GetCurrentUserUseCase> getCurrentUserUseCaseProvider,
      Provider<TaskManager> taskManagerProvider,
      Provider<GetRemoteConversationsUseCase> getConversationsUseCaseProvider,
      Provider<SyncConversationsAbilities> syncConversationsAbilitiesProvider,
      Provider<SyncExternalTransferAccounts> syncExternalTransferAccountsProvider,
      Provider<SyncAchEntitlements> syncAchEntitlementsProvider,
      Provider<SyncOrganizationSummary> syncOrganizationSummaryProvider,
      Provider<DeveloperOptionsManager> developerOptionsManagerProvider) {
    // The conversations provider is stored unwrapped. Its Lazy is created anew in each get()
    // rather than once here.
    return new SyncModule_SyncRunnerFactory(module, dispatchersProvider, syncDashboardProvider, syncAccountsProvider, syncAccountEntitlementsProvider, syncUserProvider, syncUserPreferencesProvider, syncTransactionsProvider, syncAlertsProvider, syncPayeesProvider, billPayFetchProvider, syncMessagesProvider, syncPaymentsProvider, syncDepositsProvider, syncCardsProvider, syncTransfersProvider, syncTransferAccountsProvider, syncDeviceAndRegistrationProvider, syncInstitutionDocumentSettingsProvider, syncDocumentDisclosureProvider, syncDocumentDisclosureAcceptanceProvider, syncDocumentAccountSettingsProvider, syncPaymentsConfigurationProvider, institutionLocalDataSourceProvider, syncStarterProvider, syncStatusModelProvider, appUpdateCheckProvider, syncInstitutionProvider, syncTimingCoordinatorProvider, busProvider, getCurrentUserUseCaseProvider, taskManagerProvider, getConversationsUseCaseProvider, syncConversationsAbilitiesProvider, syncExternalTransferAccountsProvider, syncAchEntitlementsProvider, syncOrganizationSummaryProvider, developerOptionsManagerProvider);
  }

  /**
   * Builds a SyncRunner from instances that are already resolved, with no providers involved.
   * Unlike get(), this method takes the conversations use case already as a Lazy, so the caller
   * decides when, and whether, that object gets created.
   */
  public static SyncRunner syncRunner(SyncModule instance, DispatcherProvider dispatchers,
      SyncDashboard syncDashboard, SyncAccounts syncAccounts,
      SyncAccountEntitlements syncAccountEntitlements, SyncUser syncUser,
      SyncUserPreferences syncUserPreferences, SyncTransactions syncTransactions,
      SyncAlerts syncAlerts, SyncPayees syncPayees, BillPayFetch billPayFetch,
      SyncMessages syncMessages, SyncPayments syncPayments, SyncDeposits syncDeposits,
      SyncCards syncCards, SyncTransfers syncTransfers, SyncTransferAccounts syncTransferAccounts,
      SyncDeviceAndRegistration syncDeviceAndRegistration,
      SyncInstitutionDocumentSettings syncInstitutionDocumentSettings,
      SyncDocumentsDisclosure syncDocumentsDisclosure,
      SyncDocumentDisclosureAcceptance syncDocumentDisclosureAcceptance,
      SyncDocumentAccountSettings syncDocumentAccountSettings,
      SyncPaymentsConfiguration syncPaymentsConfiguration,
      InstitutionLocalDataSource institutionLocalDataSource, SyncStarter syncStarter,
      SyncStatusModel syncStatusModel, AppUpdateCheck appUpdateCheck,
      SyncInstitution syncInstitution, SyncTimingCoordinator syncTimingCoordinator,
      GripBus bus, GetCurrentUserUseCase getCurrentUserUseCase, TaskManager taskManager,
      Lazy<GetRemoteConversationsUseCase> getConversationsUseCase,
      SyncConversationsAbilities syncConversationsAbilities,
      SyncExternalTransferAccounts syncExternalTransferAccounts,
      SyncAchEntitlements syncAchEntitlements, SyncOrganizationSummary syncOrganizationSummary,
      DeveloperOptionsManager developerOptionsManager) {
    // Forwards every argument except the module, in the same order, to the module's syncRunner.
    // checkNotNullFromProvides returns a non-null value unchanged and throws a
    // NullPointerException when the module method returned null, so get() never hands out a null
    // SyncRunner. A null instance fails earlier, at the method call itself.
    return Preconditions.checkNotNullFromProvides(instance.syncRunner(dispatchers, syncDashboard, syncAccounts, syncAccountEntitlements, syncUser, syncUserPreferences, syncTransactions, syncAlerts, syncPayees, billPayFetch, syncMessages, syncPayments, syncDeposits, syncCards, syncTransfers, syncTransferAccounts, syncDeviceAndRegistration, syncInstitutionDocumentSettings, syncDocumentsDisclosure, syncDocumentDisclosureAcceptance, syncDocumentAccountSettings, syncPaymentsConfiguration, institutionLocalDataSource, syncStarter, syncStatusModel, appUpdateCheck, syncInstitution, syncTimingCoordinator, bus, getCurrentUserUseCase, taskManager, getConversationsUseCase, syncConversationsAbilities, syncExternalTransferAccounts, syncAchEntitlements, syncOrganizationSummary, developerOptionsManager));
  }
}
