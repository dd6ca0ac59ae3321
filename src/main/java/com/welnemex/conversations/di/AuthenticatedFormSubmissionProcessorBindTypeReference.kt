/*
 * Captures AuthenticatedFormSubmissionProcessor as a Kodein TypeReference, so the generic type
 * argument survives erasure at runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import org.kodein.di.TypeReference

class AuthenticatedFormSubmissionProcessorBindTypeReference : TypeReference<AuthenticatedFormSubmissionProcessor>()
