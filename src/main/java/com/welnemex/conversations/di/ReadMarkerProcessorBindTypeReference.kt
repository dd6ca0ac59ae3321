/*
 * Captures ReadMarkerProcessor as a Kodein TypeReference so the type survives erasure.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.ReadMarkerProcessor
import org.kodein.di.TypeReference

class ReadMarkerProcessorBindTypeReference : TypeReference<ReadMarkerProcessor>()
