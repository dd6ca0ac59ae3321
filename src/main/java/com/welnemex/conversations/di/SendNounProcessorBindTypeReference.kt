/*
 * Captures SendNounProcessor as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.SendNounProcessor
import org.kodein.di.TypeReference

class SendNounProcessorBindTypeReference : TypeReference<SendNounProcessor>()
