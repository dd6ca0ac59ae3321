package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormSubmissionProcessor
import org.kodein.di.TypeReference

/**
 * AuthenticatedFormSubmissionProcessor
 */
private class ChangeProcessorFactoryAuthenticatedFormSubmissionProcessorRef : TypeReference<AuthenticatedFormSubmissionProcessor>()
