/*
 * Builds an AuthenticatedFormSubmissionProcessor from the Kodein container that is resolving its
 * binding. Three dependencies are fetched by type alone, and the coroutine context is fetched
 * under the "io" tag.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import org.kodein.di.DKodeinAware
import org.kodein.di.bindings.NoArgBindingKodein
import org.kodein.di.generic.instance

/**
 * AuthenticatedFormSubmissionProcessor
 *   authenticatedFormsRepository: AuthenticatedFormsRepository
 *   conversationRepository: ConversationRepository
 *   conversationsWebSocket: ConversationsWebSocket
 *   coroutineContext: CoroutineContext(io)
 */
internal object AuthenticatedFormSubmissionProcessorProvider : Function1<NoArgBindingKodein<*>, AuthenticatedFormSubmissionProcessor> {
	/**
	 * The cast provides the DKodeinAware receiver that the generic instance() extension needs; any
	 * other receiver throws ClassCastException.
	 */
	override fun invoke(it: NoArgBindingKodein<*>): AuthenticatedFormSubmissionProcessor = with(it as DKodeinAware) {
			// Each instance() takes its type from the named parameter it fills.
			AuthenticatedFormSubmissionProcessor(
					authenticatedFormsRepository = instance(),
					conversationRepository = instance(),
					conversationsWebSocket = instance(),
					coroutineContext = instance(tag = "io")
			)
	}
}
