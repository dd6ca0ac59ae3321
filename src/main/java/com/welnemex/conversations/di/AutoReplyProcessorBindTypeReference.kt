/*
 * Captures AutoReplyProcessor as a Kodein TypeReference so the type survives erasure at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AutoReplyProcessor
import org.kodein.di.TypeReference

class AutoReplyProcessorBindTypeReference : TypeReference<AutoReplyProcessor>()
