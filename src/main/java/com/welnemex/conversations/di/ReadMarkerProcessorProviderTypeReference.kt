/*
 * Captures ReadMarkerProcessor as a Kodein TypeReference, the same type as its Bind counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import org.kodein.di.TypeReference

class ReadMarkerProcessorProviderTypeReference : TypeReference<ReadMarkerProcessor>()
