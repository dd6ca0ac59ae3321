/*
 * Captures IncomingChooseNounProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.IncomingChooseNounProcessor
import org.kodein.di.TypeReference

class IncomingChooseNounProcessorBindTypeReference : TypeReference<IncomingChooseNounProcessor>()
