package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import com.welnemex.conversations.sync.ReconnectionConfiguration
import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormRequestProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormResponseRevokeRequestProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import com.welnemex.conversations.sync.processor.ConversationCreatedProcessor
import com.welnemex.conversations.sync.processor.ConversationRenamedProcessor
import com.welnemex.conversations.sync.processor.DeleteConversationProcessor
import com.welnemex.conversations.sync.processor.FormResponseReceivedProcessor
import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import com.welnemex.conversations.sync.processor.MessageDeletedProcessor
import com.welnemex.conversations.sync.processor.MessageEditedProcessor
import com.welnemex.conversations.sync.processor.ReadReceiptProcessor
import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import com.welnemex.conversations.sync.processor.TypingIndicatorProcessor
import com.welnemex.conversations.sync.processor.UnarchiveConversationProcessor
import com.welnemex.conversations.sync.processor.UpdateConversationFormStateProcessor
import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import com.welnemex.conversations.sync.processor.UserLeftEventProcessor
import com.welnemex.conversations.sync.ConversationsSyncManager
import com.welnemex.conversations.sync.ConversationsSyncScheduler
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * Implements the builder function type so the whole set of sync bindings can be applied to any
 * Kodein.Builder in one call.
 */
public object SyncModuleBindings : (Kodein.Builder) -> Unit {
    override fun invoke(builder: Kodein.Builder): Unit = with(builder) {
        // The socket is a singleton. null keeps the default reference maker, and true requests
        // synchronized creation, so concurrent first retrievals still build one socket.
        bind<ConversationsWebSocket>() with Singleton(
            scope,
            contextType,
            TT(ConversationsWebSocketTypeReference()),
            null,
            true,
        ) {
            // Every dependency is resolved once, when the singleton is first built, and then held
            // for the socket's lifetime. Providers bound below are not re-invoked for it later.
            // Each tag must match a binding of the same type and tag, or resolution fails when the
            // socket is first retrieved.
            buildConversationsWebSocketImpl(
                transportType = instance(),
                platformParameters = instance(),
                tenantConfigurationRetrievalType = instance(),
                tenantConfigurationTypeKey = instance(tag = "passcode"),
                conversationRetrievalType = instance(tag = "withToken"),
                conversationListUrl = instance(tag = "hostURL"),
                port = instance(tag = "port"),
                reconnectionWaitTimePolicy = instance(),
                reconnectionConfiguration = instance(),
                senderMessageProcessor = instance(),
                incomingMessageProcessor = instance(),
                userJoinedEventProcessor = instance(),
                hydrateMessageAgentDetailsProcessor = instance(),
                archiveConversationProcessor = instance(),
                deleteConversationProcessor = instance(),
                updateConversationFormStateProcessor = instance(),
                readReceiptProcessor = instance(),
                formResponseReceivedProcessor = instance(),
                authenticatedFormResponseRevokeRequestProcessor = instance(),
                authenticatedFormSubmissionProcessor = instance(),
                autoReplyProcessor = instance(),
                conversationCreationHooksPlugin = instance(),
                relationshipCreationHooksPlugin = instance(),
                proactiveMessageHooksPlugin = instance(),
                messageEventHooksPlugin = instance(),
                conversationEventHooksPlugin = instance(),
                changeProcessorFactory = instance(),
                preAuthCredentialsPlugin = instance(),
                credentialsRevocationCallback = instance(),
            )
        }

        // Configuration
        bind<Int>(tag = "port") with provider { baseSocketConfiguration.port }
        // Providers re-read baseSocketConfiguration on every retrieval, so the value comes from
        // whatever the configuration holds at that moment.
        bind<String>(tag = "hostURL") with provider { baseSocketConfiguration.conversationListUrl }
        // Same behavior as the provider shorthand, but with an explicit type token for the bound
        // type.
        bind<ReconnectionWaitTimePolicy>() with Provider(contextType, TT(ReconnectionWaitTimePolicyTypeReference())) {
            baseSocketConfiguration.reconnectionWaitTimePolicy
        }
        bind<ReconnectionConfiguration>() with Provider(contextType, TT(ReconnectionConfigurationTypeReference())) {
            baseSocketConfiguration.reconnectionConfiguration
        }

        // Message Processing
        bind<SenderMessageProcessor>() with Provider(contextType, TT(SenderMessageProcessorTypeReference())) {
            // The "json-moshi" tag selects one specific serializer binding. An untagged instance()
            // would resolve a different binding or none.
            SenderMessageProcessor(
                instance(),
                instance(tag = "json-moshi"),
                baseSocketConfiguration.outgoingRRLifecyclePlugin,
            )
        }
        // Each instance() infers its type from the constructor parameter it fills. Adding a second
        // parameter of an already-used type would need a tag to disambiguate.
        bind<IncomingMessageProcessor>() with Provider(contextType, TT(IncomingMessageProcessorTypeReference())) {
            IncomingMessageProcessor(
                instance(),
                instance(),
                instance(),
                instance(),
                instance(),
                baseSocketConfiguration.ensureMessageViewsPlugin,
                baseSocketConfiguration.deliveryConfirmations,
            )
        }
        bind<UserJoinedEventProcessor>() with Provider(contextType, TT(UserJoinedEventProcessorTypeReference())) {
            UserJoinedEventProcessor(instance(), instance(), instance(), baseSocketConfiguration.conversationCreationHooksPlugin)
        }
        bind<HydrateMessageAgentDetailsProcessor>() with Provider(contextType, TT(HydrateMessageAgentDetailsProcessorTypeReference())) {
            HydrateMessageAgentDetailsProcessor(
                instance(),
                instance(),
                baseSocketConfiguration.agentDetailsHydrationPlugin,
                instance(),
            )
        }

        // Conversation Actions
        bind<ArchiveConversationProcessor>() with Provider(contextType, TT(ArchiveConversationProcessorTypeReference())) {
            ArchiveConversationProcessor(instance(), instance(), instance())
        }
        // Provider bindings build a new processor on each retrieval, so the socket and the factory
        // each get their own instances.
        bind<DeleteConversationProcessor>() with provider { DeleteConversationProcessor(instance(), instance(), instance()) }
        bind<UpdateConversationFormStateProcessor>() with provider { UpdateConversationFormStateProcessor(instance(), instance()) }
        bind<ReadReceiptProcessor>() with provider { ReadReceiptProcessor(instance(), instance()) }
        bind<FormResponseReceivedProcessor>() with provider { FormResponseReceivedProcessor(instance(), instance()) }
        bind<AuthenticatedFormResponseRevokeRequestProcessor>() with provider {
            AuthenticatedFormResponseRevokeRequestProcessor(instance(), instance())
        }
        bind<TypingIndicatorProcessor>() with provider { TypingIndicatorProcessor(instance()) }
        bind<ConversationCreatedProcessor>() with provider { ConversationCreatedProcessor(instance(), instance()) }
        bind<ConversationRenamedProcessor>() with provider { ConversationRenamedProcessor(instance(), instance()) }
        bind<MessageDeletedProcessor>() with provider { MessageDeletedProcessor(instance(), instance()) }
        bind<MessageEditedProcessor>() with provider { MessageEditedProcessor(instance(), instance()) }
        bind<UserLeftEventProcessor>() with provider { UserLeftEventProcessor(instance(), instance()) }
        bind<UnarchiveConversationProcessor>() with provider { UnarchiveConversationProcessor(instance(), instance()) }
        bind<AuthenticatedFormRequestProcessor>() with provider { AuthenticatedFormRequestProcessor(instance()) }
        bind<AuthenticatedFormSubmissionProcessor>() with Provider(contextType, TT(AuthenticatedFormSubmissionProcessorTypeReference())) {
            AuthenticatedFormSubmissionProcessor(instance())
        }

        bind<AutoReplyProcessor>() with Provider(contextType, TT(AutoReplyProcessorTypeReference())) {
            // cachingMessageEventPublisher and messagesCache come from the builder's scope
            // directly, not from container resolution.
            AutoReplyProcessor(instance(), cachingMessageEventPublisher, messagesCache, instance())
        }
        // The factory receives the same processor types as the socket. Because they are providers,
        // its instances are distinct from the socket's.
        bind<ChangeProcessorFactory>() with Provider(contextType, TT(ChangeProcessorFactoryTypeReference())) {
            ChangeProcessorFactory(
                senderMessageProcessor = instance(),
                incomingMessageProcessor = instance(),
                userJoinedEventProcessor = instance(),
                hydrateMessageAgentDetailsProcessor = instance(),
                archiveConversationProcessor = instance(),
                deleteConversationProcessor = instance(),
                updateConversationFormStateProcessor = instance(),
                readReceiptProcessor = instance(),
                formResponseReceivedProcessor = instance(),
                authenticatedFormResponseRevokeRequestProcessor = instance(),
                authenticatedFormSubmissionProcessor = instance(),
                autoReplyProcessor = instance(),
            )
        }

        // Singletons: one manager and one scheduler per container, created lazily on first
        // retrieval.
        bind<ConversationsSyncManager>() with singleton { ConversationsSyncManager(instance(), instance()) }
        bind<ConversationsSyncScheduler>() with singleton { ConversationsSyncScheduler(instance()) }
    }
}
