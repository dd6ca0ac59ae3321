/*
 * Wires the message and alert screens into the Dagger graph. MessageFragmentFactory receives lazy
 * suppliers of six view model factories, along with networking, dark mode, deep link and screen
 * registry helpers. Each view model factory is built from use cases. Those use cases reach storage
 * through the AlertLocalDataSource and MessageLocalDataSource bindings, which wrap the DAOs in
 * SQLite implementations, so data flows from DAO to data source to use case to view model factory
 * to fragment factory. No provider here has a scope annotation, so Dagger builds a new instance at
 * every injection point.
 */
package com.welnemex.grip.module.di

import com.welnemex.android.alert.persistence.AlertDao
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.alert.usecase.DeleteAlertsUseCase
import com.welnemex.android.alert.usecase.MarkAlertAsReadUseCase
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.database.alert.SqliteAlertLocalDataSource
import com.welnemex.android.database.message.SqliteMessageLocalDataSource
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.persistence.MessageDao
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory
import com.welnemex.android.message.presentation.list.MessageListViewModelFactory
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory
import com.welnemex.android.message.usecase.DeleteMessagesUseCase
import com.welnemex.android.message.usecase.MarkMessageAsReadUseCase
import com.welnemex.android.message.usecase.ObserveAlertDetailsViewStateUseCase
import com.welnemex.android.message.usecase.ObserveMessageDetailsUseCase
import com.welnemex.android.message.usecase.ObserveMessageListItemsUseCase
import com.welnemex.android.message.view.WelnemexMobileConversationDetailsViewModelFactory
import com.welnemex.android.message.view.MessageDualPaneViewModelFactory
import com.welnemex.android.message.view.MessageFragmentFactory
import com.welnemex.android.message.view.StartAConversationViewModelFactory
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.conversation.usecase.ArchiveConversationUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.conversation.usecase.GetJoinedAgentsUseCase
import com.welnemex.conversations.conversation.usecase.MarkConversationAsReadUseCase
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.sync.ScreenRegistry
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Provider
import okhttp3.OkHttpClient

@Module
class MessageDi {

    // View model factories are handed over lazily so they are only created when a screen needs them.
    @Provides
    fun provideMessageFragmentFactory(
        alertDetailsViewModelFactory: Provider<AlertDetailsViewModelFactory>,
        messageDetailsViewModelFactory: Provider<MessageDetailsViewModelFactory>,
        welnemexMobileConversationDetailsViewModelFactory: Provider<WelnemexMobileConversationDetailsViewModelFactory>,
        messageListViewModelFactory: Provider<MessageListViewModelFactory>,
        messageDualPaneViewModelFactory: Provider<MessageDualPaneViewModelFactory>,
        startAConversationViewModelFactory: Provider<StartAConversationViewModelFactory>,
        @Named("baseUrl") baseUrl: String,
        okHttpClient: OkHttpClient,
        darkModeDetector: DarkModeDetector,
        deepLinkNavigator: DeepLinkNavigator,
        screenRegistry: ScreenRegistry,
    ): MessageFragmentFactory =
        MessageFragmentFactory(
             { alertDetailsViewModelFactory.get() },
             { messageDetailsViewModelFactory.get() },
             { welnemexMobileConversationDetailsViewModelFactory.get() },
             { messageListViewModelFactory.get() },
             { messageDualPaneViewModelFactory.get() },
             { startAConversationViewModelFactory.get() },
             baseUrl,
             okHttpClient,
             darkModeDetector,
             screenRegistry,
             deepLinkNavigator
        )

    /**
     * The two-pane factory needs only CreateNewConversationUseCase, and the list factory takes the
     * same type. Because the binding is unscoped, each factory gets its own instance.
     */
    @Provides
    fun provideMessageDualPaneViewModelFactory(
        createNewConversationUseCase: CreateNewConversationUseCase
    ): MessageDualPaneViewModelFactory =
        MessageDualPaneViewModelFactory(createNewConversationUseCase)

    /**
     * Combines a read use case with the mark-read and delete use cases, plus dispatchers. All
     * three use cases resolve MessageLocalDataSource, so they all end up at MessageDao through
     * SqliteMessageLocalDataSource.
     */
    @Provides
    fun provideMessageDetailsViewModelFactory(
        observeMessageDetailsUseCase: ObserveMessageDetailsUseCase,
        markMessageAsReadUseCase: MarkMessageAsReadUseCase,
        deleteMessagesUseCase: DeleteMessagesUseCase,
        dispatchers: DispatcherProvider,
    ): MessageDetailsViewModelFactory =
        MessageDetailsViewModelFactory(
            observeMessageDetailsUseCase,
            markMessageAsReadUseCase,
            deleteMessagesUseCase,
            dispatchers
        )

    /**
     * Dagger keys this binding by its return type, so the missing provide prefix in the method
     * name has no effect. The message data source is its only dependency.
     */
    @Provides
    fun observeMessageDetailsUseCase(
        messageDataSource: MessageLocalDataSource,
    ): ObserveMessageDetailsUseCase =
        ObserveMessageDetailsUseCase(messageDataSource)

    /**
     * Binds the AlertLocalDataSource interface to the SQLite implementation over AlertDao. Every
     * use case in this module that takes alert storage, including ObserveMessageListItemsUseCase,
     * gets it through this method, so changing storage here changes all of them.
     */
    @Provides
    fun provideAlertLocalDataSource(
        alertDao: AlertDao,
    ): AlertLocalDataSource =
        SqliteAlertLocalDataSource(alertDao)

    /**
     * Follows the same pattern for messages: MessageLocalDataSource resolves to
     * SqliteMessageLocalDataSource wrapping MessageDao, so the message use cases depend only on
     * the interface.
     */
    @Provides
    fun provideMessageLocalDataSource(
        messageDao: MessageDao,
    ): MessageLocalDataSource =
        SqliteMessageLocalDataSource(messageDao)

    /**
     * Merges four inputs into one use case: GetConversationsUseCase (passed under the parameter
     * name observeConversationsUseCase), the message store, the alert store and
     * ObservePrimaryInstitutionUseCase. The arguments are positional, so their order must match
     * the constructor.
     */
    @Provides
    fun observeMessageListItemsUseCase(
        observeConversationsUseCase: GetConversationsUseCase,
        messageDataSource: MessageLocalDataSource,
        alertLocalDataSource: AlertLocalDataSource,
        observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    ): ObserveMessageListItemsUseCase =
        ObserveMessageListItemsUseCase(
            observeConversationsUseCase,
            messageDataSource,
            alertLocalDataSource,
            observePrimaryInstitutionUseCase
        )

    /**
     * The clock comes in as an injected DateUtil.CurrentTimeProvider rather than being created
     * here, so a component can bind its own provider.
     */
    @Provides
    fun markAlertAsReadUseCase(
        alertLocalDataSource: AlertLocalDataSource,
        currentTimeProvider: DateUtil.CurrentTimeProvider
    ): MarkAlertAsReadUseCase =
        MarkAlertAsReadUseCase(alertLocalDataSource, currentTimeProvider)

    /**
     * Despite the method name, this binds MarkMessageAsReadUseCase. Like the alert version, it
     * pairs the data source with the injected CurrentTimeProvider, and both the list and message
     * details factories take it.
     */
    @Provides
    fun updateMessageReadStatusUseCase(
        messageDataSource: MessageLocalDataSource,
        currentTimeProvider: DateUtil.CurrentTimeProvider
    ): MarkMessageAsReadUseCase =
        MarkMessageAsReadUseCase(messageDataSource, currentTimeProvider)

    /**
     * The list factory and the alert details factory both take this. Being unscoped, each gets a
     * separate instance over its own SqliteAlertLocalDataSource.
     */
    @Provides
    fun deleteAlertsUseCase(
        alertLocalDataSource: AlertLocalDataSource
    ): DeleteAlertsUseCase =
        DeleteAlertsUseCase(alertLocalDataSource)

    /**
     * The list factory and the message details factory both take this, each receiving its own
     * instance.
     */
    @Provides
    fun deleteMessagesUseCase(
        messageDataSource: MessageLocalDataSource,
    ): DeleteMessagesUseCase =
        DeleteMessagesUseCase(messageDataSource)

    /**
     * Binds ObserveAlertsUseCase with the alert data source as its only dependency.
     */
    @Provides
    fun observeAlertsUseCase(
        alertLocalDataSource: AlertLocalDataSource,
    ): ObserveAlertsUseCase =
        ObserveAlertsUseCase(alertLocalDataSource)

    /**
     * The list factory collects everything the list screen acts on: the combined items stream,
     * mark-read for conversations, alerts and messages, delete for alerts and messages, create and
     * archive for conversations, the ScreenRegistry and dispatchers. Its ten positional arguments
     * must follow the constructor's order.
     */
    @Provides
    fun messageListViewModelFactory(
        observeMessageListItemsUseCase: ObserveMessageListItemsUseCase,
        createNewConversationUseCase: CreateNewConversationUseCase,
        markConversationAsReadUseCase: MarkConversationAsReadUseCase,
        markAlertAsReadUseCase: MarkAlertAsReadUseCase,
        markMessageAsReadUseCase: MarkMessageAsReadUseCase,
        deleteAlertsUseCase: DeleteAlertsUseCase,
        deleteMessagesUseCase: DeleteMessagesUseCase,
        archiveConversationUseCase: ArchiveConversationUseCase,
        screenRegistry: ScreenRegistry,
        dispatcherProvider: DispatcherProvider,
    ): MessageListViewModelFactory =
        MessageListViewModelFactory(
            observeMessageListItemsUseCase,
            createNewConversationUseCase,
            markConversationAsReadUseCase,
            markAlertAsReadUseCase,
            markMessageAsReadUseCase,
            deleteAlertsUseCase,
            deleteMessagesUseCase,
            archiveConversationUseCase,
            screenRegistry,
            dispatcherProvider
        )

    /**
     * Mirrors the message details factory for alerts, with observe, mark-read and delete use cases
     * over the alert store plus dispatchers.
     */
    @Provides
    fun provideAlertDetailsViewModelFactory(
        observeAlertDetailsViewStateUseCase: ObserveAlertDetailsViewStateUseCase,
        markAlertAsReadUseCase: MarkAlertAsReadUseCase,
        deleteAlertsUseCase: DeleteAlertsUseCase,
        dispatchers: DispatcherProvider,
    ): AlertDetailsViewModelFactory =
        AlertDetailsViewModelFactory(
            observeAlertDetailsViewStateUseCase,
            markAlertAsReadUseCase,
            deleteAlertsUseCase,
            dispatchers,
        )

    /**
     * Builds the alert details view state use case from the alert data source alone.
     */
    @Provides
    fun observeAlertDetailsViewStateUseCase(
        alertLocalDataSource: AlertLocalDataSource,
    ): ObserveAlertDetailsViewStateUseCase =
        ObserveAlertDetailsViewStateUseCase(alertLocalDataSource)

    /**
     * Needs only GetJoinedAgentsUseCase, which this module does not provide, so the component must
     * bind it.
     */
    @Provides
    fun provideWelnemexMobileConversationDetailsViewModelFactory(
        getJoinedAgentsUseCase: GetJoinedAgentsUseCase,
    ): WelnemexMobileConversationDetailsViewModelFactory =
        WelnemexMobileConversationDetailsViewModelFactory(getJoinedAgentsUseCase)

    /**
     * Pairs a sync use case with an observe use case for institution details. Neither is built in
     * this module, so both must come from the component.
     */
    @Provides
    fun startAConversationViewModelFactory(
        syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
        observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
    ): StartAConversationViewModelFactory =
        StartAConversationViewModelFactory(
            syncInstitutionDetailsUseCase, observeInstitutionDetailsUseCase
        )
}
