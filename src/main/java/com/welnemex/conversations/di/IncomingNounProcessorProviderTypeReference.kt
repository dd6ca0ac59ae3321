/*
 * Captures IncomingNounProcessor as a Kodein TypeReference, the same type as its Bind counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import org.kodein.di.TypeReference

class IncomingNounProcessorProviderTypeReference : TypeReference<IncomingNounProcessor>()
