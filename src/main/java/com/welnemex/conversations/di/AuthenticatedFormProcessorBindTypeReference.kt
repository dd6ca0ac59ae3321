/*
 * Captures AuthenticatedFormProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import org.kodein.di.TypeReference

class AuthenticatedFormProcessorBindTypeReference : TypeReference<AuthenticatedFormProcessor>()
