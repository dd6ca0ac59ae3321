/*
 * Captures IncomingChooseNounProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import org.kodein.di.TypeReference

class IncomingChooseNounProcessorProviderTypeReference : TypeReference<IncomingChooseNounProcessor>()
