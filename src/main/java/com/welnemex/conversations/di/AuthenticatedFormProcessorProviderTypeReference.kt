/*
 * Captures AuthenticatedFormProcessor as a Kodein TypeReference, the same type as its Bind
 * counterpart.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import org.kodein.di.TypeReference

class AuthenticatedFormProcessorProviderTypeReference : TypeReference<AuthenticatedFormProcessor>()
