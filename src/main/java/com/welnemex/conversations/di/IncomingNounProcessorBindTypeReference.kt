/*
 * Captures IncomingNounProcessor as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingNounProcessor
import org.kodein.di.TypeReference

class IncomingNounProcessorBindTypeReference : TypeReference<IncomingNounProcessor>()
