/*
 * Captures DeletionProcessor as a Kodein TypeReference, the same type as its Bind counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.DeletionProcessor
import org.kodein.di.TypeReference

class DeletionProcessorProviderTypeReference : TypeReference<DeletionProcessor>()
