/*
 * Assembles a ChangeProcessorFactory from the Kodein container, handing it a Scheduler plus a
 * Logger and a set of sync processors. Only the scheduler is tag-qualified, with "io"; every other
 * argument is resolved by its parameter type alone. A missing binding for any of these types, or
 * for the tagged Scheduler, makes this invoke fail rather than yield a partly built factory.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

/**
 * ChangeProcessorFactory
 *   scheduler: Scheduler(io)
 *   logger: Logger
 *   incomingMessageProcessor: IncomingMessageProcessor
 *   userJoinedEventProcessor: UserJoinedEventProcessor
 *   hydrateMessageAgentDetailsProcessor: HydrateMessageAgentDetailsProcessor
 *   archiveConversationProcessor: ArchiveConversationProcessor
 *   agentTypingProcessor: AgentTypingProcessor
 *   incomingAttachmentProcessor: IncomingAttachmentProcessor
 *   downloadAttachmentProcessor: DownloadAttachmentProcessor
 *   syncConversationsProcessor: SyncConversationsProcessor
 *   incomingNounProcessor: IncomingNounProcessor
 *   incomingChooseNounProcessor: IncomingChooseNounProcessor
 *   conversationElementProcessor: ConversationElementProcessor
 *   deletionProcessor: DeletionProcessor
 *   authenticatedFormProcessor: AuthenticatedFormProcessor
 *   authenticatedFormSubmissionProcessor: AuthenticatedFormSubmissionProcessor
 *   readMarkerProcessor: ReadMarkerProcessor
 *   autoReplyProcessor: AutoReplyProcessor
 */
internal object ChangeProcessorFactoryProvider : Function1<NoArgBindingKodein<*>, ChangeProcessorFactory> {
	/**
	 * The DKodeinAware cast supplies the receiver that every instance() call below relies on.
	 */
	override fun invoke(it: NoArgBindingKodein<*>): ChangeProcessorFactory = with(it as DKodeinAware) {
			// Named arguments are evaluated top to bottom, so dependencies are resolved in the
			// written order. Adding a constructor parameter to ChangeProcessorFactory requires
			// another instance() line here. The type of the new parameter then decides which
			// binding that line fetches.
			ChangeProcessorFactory(
					scheduler = instance(tag = "io"),
					logger = instance(),
					incomingMessageProcessor = instance(),
					userJoinedEventProcessor = instance(),
					hydrateMessageAgentDetailsProcessor = instance(),
					archiveConversationProcessor = instance(),
					agentTypingProcessor = instance(),
					incomingAttachmentProcessor = instance(),
					downloadAttachmentProcessor = instance(),
					syncConversationsProcessor = instance(),
					incomingNounProcessor = instance(),
					incomingChooseNounProcessor = instance(),
					conversationElementProcessor = instance(),
					deletionProcessor = instance(),
					authenticatedFormProcessor = instance(),
					authenticatedFormSubmissionProcessor = instance(),
					readMarkerProcessor = instance(),
					autoReplyProcessor = instance()
			)
	}
}
