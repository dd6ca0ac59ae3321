/*
 * Declares a Dagger subcomponent that builds one object graph for a signed-in user's session from
 * the listed modules. A caller gets its Builder from an enclosing component, passes the module
 * instances that hold state plus the local user's UUID, and calls build(). The built component
 * then hands out session objects through its properties. Its inject methods fill @Inject members
 * of objects it did not construct, and activityComponentBuilder creates activity-level child
 * components. Bindings scoped @Singleton live exactly as long as the built component instance, so
 * discarding it and building a new one yields fresh session objects.
 */
package com.welnemex.grip.di

import com.welnemex.android.changeprocessor.SyncLayer
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.conversations.ConversationsSyncLayer
import com.welnemex.android.database.DatabaseConfigurationFieldsModule
import com.welnemex.android.database.DatabaseConfigurationModule
import com.welnemex.android.database.conversation.AgentDao
import com.welnemex.android.database.conversation.AttachmentDao
import com.welnemex.android.database.conversation.AuthenticatedFormsDao
import com.welnemex.android.database.conversation.AutoReplyDao
import com.welnemex.android.database.conversation.ChooseNounDao
import com.welnemex.android.database.conversation.ConversationMessagesDao
import com.welnemex.android.database.conversation.ConversationsDao
import com.welnemex.android.database.conversation.DeletionDao
import com.welnemex.android.database.conversation.NounDao
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.TableRegistry
import com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase
import com.welnemex.android.document.usecase.ClearCurrentUsersDocumentsUseCase
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.payee.persistence.PayeeDao
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.sync.usecase.SyncRunner
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.conversations.attachment.usecase.ClearCurrentUsersAttachmentFilesUseCase
import com.welnemex.conversations.conversation.usecase.GetRemoteConversationsUseCase
import com.welnemex.grip.account.AccountsModule
import com.welnemex.grip.activity.PasscodeActivity
import com.welnemex.grip.adapter.InstitutionSearchAdapter
import com.welnemex.grip.alert.AlertsConfigurationModule
import com.welnemex.grip.camera.BaseCameraPreview
import com.welnemex.grip.cardmanagement.CardManagementModule
import com.welnemex.grip.conversations.ConversationsIntegrationModule
import com.welnemex.grip.institution.InstitutionModule
import com.welnemex.grip.institutionlocation.InstitutionLocationsModule
import com.welnemex.grip.loader.DepositListLoader
import com.welnemex.grip.loader.DepositSignUpAccountsLoader
import com.welnemex.grip.loader.dataprovider.AccountListProvider
import com.welnemex.grip.loader.dataprovider.AllSignedInUserEntriesProvider
import com.welnemex.grip.loader.dataprovider.CurrentUserDataProvider
import com.welnemex.grip.loader.dataprovider.DepositDataProvider
import com.welnemex.grip.loader.dataprovider.DepositSignUpAccountsProvider
import com.welnemex.grip.loader.dataprovider.DepositSignUpByAccountsDataProvider
import com.welnemex.grip.loader.dataprovider.InstitutionAbilityProvider
import com.welnemex.grip.loader.dataprovider.InstitutionBalanceSettingsDataProvider
import com.welnemex.grip.loader.dataprovider.MainInstitutionDataProvider
import com.welnemex.grip.loader.dataprovider.PayFromAccountListDataProvider
import com.welnemex.grip.loader.dataprovider.RemoteDepositDisclaimerProvider
import com.welnemex.grip.loader.dataprovider.TransactionImageProvider
import com.welnemex.grip.manager.PasscodeManager
import com.welnemex.grip.message.MessageModule
import com.welnemex.grip.model.AccountModel
import com.welnemex.grip.model.DatabaseUpdatedBusEventModel
import com.welnemex.grip.model.DepositModel
import com.welnemex.grip.model.InstitutionModel
import com.welnemex.grip.model.TransactionImageModel
import com.welnemex.grip.model.TransferModel
import com.welnemex.grip.model.UserModel
import com.welnemex.grip.module.ActivityComponent
import com.welnemex.grip.module.ActivityModule
import com.welnemex.grip.module.DecoratorModule
import com.welnemex.grip.module.FragmentModule
import com.welnemex.grip.module.GripLibModule
import com.welnemex.grip.module.LoginModule
import com.welnemex.grip.module.OperationModule
import com.welnemex.grip.module.SecurityModule
import com.welnemex.grip.module.ServiceModule
import com.welnemex.grip.module.UtilModule
import com.welnemex.grip.navigation.NavigationModule
import com.welnemex.grip.notification.OneSignalPushNotificationManager
import com.welnemex.grip.password.PasswordModule
import com.welnemex.grip.payment.BillPayModule
import com.welnemex.grip.settings.SettingsModule
import com.welnemex.grip.smallbusiness.SmallBusinessModule
import com.welnemex.grip.startup.StartupModule
import com.welnemex.grip.transfer.TransferModule
import com.welnemex.grip.transfer.TransferProcessContainerRecyclerView
import com.welnemex.grip.transfer.TransferProcessContainerView
import com.welnemex.grip.transfer.external.ExternalTransferAccountsProvider
import com.welnemex.grip.transfer.interactive.TransferHoursMessageProvider
import com.welnemex.grip.transfer.member.MemberTransferFragment
import com.welnemex.grip.transfer.scheduled.ScheduledTransferDataProvider
import com.welnemex.grip.transfer.scheduled.list.ScheduledTransferListProvider
import com.welnemex.grip.widget.HtmlView
import com.welnemex.grip.widget.account.AddAccountVerificationView
import com.welnemex.grip.widget.decorator.BusRegisteringViewDecorator
import com.welnemex.grip.widget.decorator.FadingViewDecorator
import com.welnemex.grip.widget.deposit.DepositCheckImageView
import com.welnemex.grip.widget.deposit.DepositDetailsThumbnailView
import com.welnemex.grip.widget.deposit.DepositSignUpDisabledProcessView
import com.welnemex.grip.widget.deposit.FinalizeDepositView
import com.welnemex.grip.widget.deposit.UriImageView

import dagger.BindsInstance
import dagger.Subcomponent

import io.ktor.client.HttpClient

import java.util.UUID

import javax.inject.Singleton

/**
 * Every binding this graph can resolve comes from these modules, the bound UUID, or what the
 * enclosing component exposes. Order in the list does not matter, and a type bound without
 * qualifiers in two places fails compilation as a duplicate binding.
 */
@Subcomponent(
    modules = [
        AccountsModule::class, ActivityModule::class,
        AlertsConfigurationModule::class, BillPayModule::class, CardManagementModule::class,
        ConversationsIntegrationModule::class, DatabaseConfigurationModule::class,
        DatabaseConfigurationFieldsModule::class,
        DecoratorModule::class, FragmentModule::class, GripLibModule::class, InstitutionModule::class,
        InstitutionLocationsModule::class, LoginModule::class, OperationModule::class,
        PasswordModule::class, MessageModule::class, NavigationModule::class, SecurityModule::class,
        ServiceModule::class, SettingsModule::class, SmallBusinessModule::class, StartupModule::class,
        TransferModule::class, UtilModule::class
    ])
@Singleton
interface UserSessionComponent {

    /**
     * Reading a property resolves the type and its whole dependency chain at that moment, not when
     * build() runs. A scoped type returns the same object on every read of this component, and an
     * unscoped one returns a new object each time.
     */
    val androidDatabaseManager: AndroidDatabaseManager

    val tokenLocalDataSource: TokenLocalDataSource

    val userLocalDataSource: UserLocalDataSource

    val httpClient: HttpClient

    val passcodeManager: PasscodeManager

    val conversationsDao: ConversationsDao

    val attachmentDao: AttachmentDao

    val syncLayer: SyncLayer

    val chooseNounDao: ChooseNounDao
    val nounDao: NounDao

    val syncStatusModel: SyncStatusModel

    val getRemoteConversationsUseCase: GetRemoteConversationsUseCase

    val syncRunner: SyncRunner

    val autoReplyDao: AutoReplyDao

    val agentDao: AgentDao

    val authenticatedFormsDao: AuthenticatedFormsDao

    /**
     * The type is UserId, not UUID, so this value comes from a binding in one of the listed
     * modules, which can take the UUID passed to localUserId as input; nothing in this interface
     * converts it.
     */
    val currentUserId: UserId

    val accountModel: AccountModel

    val clearCurrentUsersAttachmentFilesUseCase: ClearCurrentUsersAttachmentFilesUseCase

    val clearCurrentUsersDocumentsUseCase: ClearCurrentUsersDocumentsUseCase

    val conversationMessagesDao: ConversationMessagesDao

    val conversationsAbilitiesDao: ConversationsAbilitiesDao

    val oneSignalPushNotificationManager: OneSignalPushNotificationManager

    val conversationsSyncLayer: ConversationsSyncLayer

    val dispatchers: DispatcherProvider

    val darkModeSettingManager: DarkModeSettingManager

    val deleteCurrentDeviceUseCase: DeleteCurrentDeviceUseCase

    val tableRegistry: TableRegistry

    val transferModel: TransferModel

    val taskManager: TaskManager

    val transactionImageModel: TransactionImageModel

    val depositModel: DepositModel

    val userModel: UserModel

    val institutionModel: InstitutionModel

    val institutionLocalDataSource: InstitutionLocalDataSource

    val databaseUpdatedBusEventModel: DatabaseUpdatedBusEventModel

    val deletionDao: DeletionDao

    val syncUtil: SyncUtil

    /**
     * Returns the builder for a child component that can use every binding of this graph,
     * including its scoped instances. Each ActivityComponent built from it is separate, while the
     * session objects it draws from here are shared among them.
     */
    fun activityComponentBuilder(): ActivityComponent.Builder

    val bus: GripBus

    val payeeDao: PayeeDao

    fun inject(passcodeActivity: PasscodeActivity)
    fun inject(accountListProvider: AccountListProvider)
    fun inject(allSignedInUserEntriesProvider: AllSignedInUserEntriesProvider)
    fun inject(currentUserDataProvider: CurrentUserDataProvider)
    fun inject(depositDataProvider: DepositDataProvider)
    fun inject(depositSignUpAccountsProvider: DepositSignUpAccountsProvider)
    fun inject(depositSignUpByAccountsDataProvider: DepositSignUpByAccountsDataProvider)
    fun inject(institutionAbilityProvider: InstitutionAbilityProvider)
    fun inject(institutionBalanceSettingsDataProvider: InstitutionBalanceSettingsDataProvider)
    fun inject(mainInstitutionDataProvider: MainInstitutionDataProvider)
    fun inject(payFromAccountListDataProvider: PayFromAccountListDataProvider)
    fun inject(remoteDepositDisclaimerProvider: RemoteDepositDisclaimerProvider)
    fun inject(transactionImageProvider: TransactionImageProvider)
    fun inject(transferProcessContainerRecyclerView: TransferProcessContainerRecyclerView)
    fun inject(accountDataProvider: TransferProcessContainerView.AccountDataProvider)
    fun inject(transferProcessContainerView: TransferProcessContainerView)
    fun inject(externalTransferAccountsProvider: ExternalTransferAccountsProvider)
    fun inject(transferHoursMessageProvider: TransferHoursMessageProvider)
    fun inject(scheduledTransferDataProvider: ScheduledTransferDataProvider)
    fun inject(scheduledTransferListProvider: ScheduledTransferListProvider)
    fun inject(memberTransferFragment: MemberTransferFragment)
    fun inject(htmlView: HtmlView)
    fun inject(addAccountVerificationView: AddAccountVerificationView)
    fun inject(busRegisteringViewDecorator: BusRegisteringViewDecorator)
    fun inject(fadingViewDecorator: FadingViewDecorator)
    fun inject(depositCheckImageView: DepositCheckImageView)
    fun inject(depositDetailsThumbnailView: DepositDetailsThumbnailView)
    fun inject(depositSignUpDisabledProcessView: DepositSignUpDisabledProcessView)
    fun inject(finalizeDepositView: FinalizeDepositView)
    fun inject(uriImageView: UriImageView)
    fun inject(institutionSearchAdapter: InstitutionSearchAdapter)
    fun inject(baseCameraPreview: BaseCameraPreview)
    val depositListLoader: DepositListLoader
    val depositSignUpAccountsLoader: DepositSignUpAccountsLoader
    /**
     * InstitutionAbilityProvider is both provided here and accepted by
     * inject(institutionAbilityProvider). This property yields a graph-built instance, while that
     * inject method only fills the fields of one made outside the graph.
     */
    val institutionAbilityProvider: InstitutionAbilityProvider

    @Subcomponent.Builder
    interface Builder {
        /**
         * Each setter stores the given module instance for build(), and calling one twice keeps
         * the last instance. A module whose constructor needs arguments must be passed, or build()
         * throws IllegalStateException. A module that can be created without arguments is
         * instantiated automatically when its setter is skipped, as are listed modules that have
         * no setter here.
         */
        fun gripLibModule(gripLibModule: GripLibModule): Builder
        fun conversationsModule(conversationsModule: ConversationsIntegrationModule): Builder
        fun databaseModule(databaseModule: DatabaseConfigurationModule): Builder
        fun databaseFieldsModule(databaseFieldsModule: DatabaseConfigurationFieldsModule): Builder
        fun operationModule(operationModule: OperationModule): Builder
        fun activityModule(module: ActivityModule): Builder
        /**
         * Binds the UUID itself into the graph, so any provider in the listed modules can declare
         * a UUID parameter. It is required, and build() throws IllegalStateException if it was
         * never set. A module that also provides an unqualified UUID would clash with it.
         */
        @BindsInstance
        fun localUserId(localUserId: UUID): Builder
        /**
         * Creates a new component on each call from the values set so far, so two builds give two
         * independent sets of session-scoped objects.
         */
        fun build(): UserSessionComponent
    }
}
