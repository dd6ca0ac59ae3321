package com.welnemex.conversations.di

import com.welnemex.conversations.common.network.getWebSocketPort
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.sync.ChangeProcessorFactory
import com.welnemex.conversations.sync.ReconnectionConfiguration
import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import com.welnemex.conversations.sync.ScreenRegistry
import com.welnemex.conversations.sync.SyncLayer
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import com.welnemex.conversations.sync.processor.AgentTypingProcessor
import com.welnemex.conversations.sync.processor.ArchiveConversationProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import com.welnemex.conversations.sync.processor.ConversationElementProcessor
import com.welnemex.conversations.sync.processor.ConversationReadMarkerProcessor
import com.welnemex.conversations.sync.processor.DeletionProcessor
import com.welnemex.conversations.sync.processor.DownloadAttachmentProcessor
import com.welnemex.conversations.sync.processor.HydrateMessageAgentDetailsProcessor
import com.welnemex.conversations.sync.processor.IncomingAttachmentProcessor
import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import com.welnemex.conversations.sync.processor.IncomingMessageProcessor
import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import com.welnemex.conversations.sync.processor.SendNounProcessor
import com.welnemex.conversations.sync.processor.SenderMessageProcessor
import com.welnemex.conversations.sync.processor.SyncConversationsProcessor
import com.welnemex.conversations.sync.processor.UploadAttachmentProcessor
import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import org.kodein.di.Kodein
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.bindings.Provider
import org.kodein.di.bindings.Singleton
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * Implements the builder function type so the whole set of sync bindings can be applied to any
 * Kodein.Builder in one call. Each processor is built by its provider object from the container.
 */
@Suppress("UNCHECKED_CAST")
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
            // for the socket's lifetime. Each tag must match a binding of the same type and tag,
            // or resolution fails when the socket is first retrieved.
            ConversationsWebSocketProvider(this)
        }

        // Configuration
        bind<Int>(tag = "port") with provider { instance<Environment>().getWebSocketPort() }
        // Providers re-read the environment on every retrieval, so the value comes from whatever
        // the app's base-URL setting holds at that moment.
        bind<String>(tag = "hostURL") with provider { WebSocketBaseEndpointBinding(this) }
        // Same behavior as the provider shorthand, but with an explicit type token for the bound
        // type.
        bind<ReconnectionWaitTimePolicy>() with Provider(contextType, TT(ReconnectionWaitTimePolicyTypeReference())) {
            ReconnectionWaitTimePolicyBinding(this)
        }
        bind<ReconnectionConfiguration>() with Provider(contextType, TT(ReconnectionConfigurationTypeReference())) {
            ReconnectionConfigurationBinding(this)
        }

        // Message Processing
        bind<SenderMessageProcessor>() with Provider(contextType, TT(SenderMessageProcessorTypeReference())) {
            SenderMessageProcessorBinding(this)
        }
        bind<IncomingMessageProcessor>() with Provider(contextType, TT(IncomingMessageProcessorTypeReference())) {
            IncomingMessageProcessorBinding(this)
        }
        bind<UserJoinedEventProcessor>() with Provider(contextType, TT(UserJoinedEventProcessorTypeReference())) {
            UserJoinedEventProcessorProvider(this as NoArgBindingKodein<Any>)
        }
        bind<HydrateMessageAgentDetailsProcessor>() with Provider(contextType, TT(HydrateMessageAgentDetailsProcessorTypeReference())) {
            HydrateMessageAgentDetailsProcessorProvider(this as NoArgBindingKodein<Any>)
        }

        // Conversation Actions
        bind<ArchiveConversationProcessor>() with Provider(contextType, TT(ArchiveConversationProcessorTypeReference())) {
            ArchiveConversationProcessorProvider(this)
        }
        // Provider bindings build a new processor on each retrieval; every processor shares the
        // singleton socket's flows.
        bind<AgentTypingProcessor>() with provider { AgentTypingProcessorProvider(this) }
        bind<IncomingAttachmentProcessor>() with provider { IncomingAttachmentProcessorProvider(this) }
        bind<DownloadAttachmentProcessor>() with provider { DownloadAttachmentProcessorProvider(this) }
        bind<SyncConversationsProcessor>() with provider { SyncConversationsProcessorProvider(this) }
        bind<IncomingNounProcessor>() with provider { IncomingNounProcessorProvider(this) }
        bind<IncomingChooseNounProcessor>() with provider { IncomingChooseNounProcessorProvider(this) }
        bind<SendNounProcessor>() with provider { SendNounProcessorProvider(this) }
        bind<ConversationReadMarkerProcessor>() with provider { ConversationReadMarkerProcessorProvider(this) }
        bind<UploadAttachmentProcessor>() with provider { UploadAttachmentProcessorProvider(this) }
        bind<ConversationElementProcessor>() with provider { ConversationElementProcessorProvider(this) }
        bind<DeletionProcessor>() with provider { DeletionProcessorProvider(this) }
        bind<ReadMarkerProcessor>() with provider { ReadMarkerProcessorProvider(this) }
        bind<AuthenticatedFormProcessor>() with provider { AuthenticatedFormProcessorProvider(this) }
        bind<AuthenticatedFormSubmissionProcessor>() with Provider(contextType, TT(AuthenticatedFormSubmissionProcessorTypeReference())) {
            AuthenticatedFormSubmissionProcessorProvider(this)
        }

        bind<AutoReplyProcessor>() with Provider(contextType, TT(AutoReplyProcessorTypeReference())) {
            AutoReplyProcessorProvider(this)
        }
        // The factory receives the same processor types as the sync layer binds above.
        bind<ChangeProcessorFactory>() with Provider(contextType, TT(ChangeProcessorFactoryTypeReference())) {
            ChangeProcessorFactoryProvider(this)
        }

        // Singletons: one sync layer and one screen registry per container, created lazily on
        // first retrieval.
        bind<SyncLayer>() with singleton { SyncLayerBinding(this) }
        bind<ScreenRegistry>() with singleton { ScreenRegistryBinding(this) }
    }
}
