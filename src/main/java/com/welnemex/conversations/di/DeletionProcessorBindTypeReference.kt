/*
 * Captures DeletionProcessor as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DeletionProcessor
import org.kodein.di.TypeReference

class DeletionProcessorBindTypeReference : TypeReference<DeletionProcessor>()
