/*
 * Captures ChangeProcessorFactory as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.ChangeProcessorFactory
import org.kodein.di.TypeReference

class ChangeProcessorFactoryBindTypeReference : TypeReference<ChangeProcessorFactory>()
