/*
 * Captures SendNounProcessor as a Kodein TypeReference, the same type as its Bind counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SendNounProcessor
import org.kodein.di.TypeReference

class SendNounProcessorProviderTypeReference : TypeReference<SendNounProcessor>()
