package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.AuthenticatedFormProcessor
import org.kodein.di.TypeReference

/**
 * AuthenticatedFormProcessor
 */
private class ChangeProcessorFactoryAuthenticatedFormProcessorRef : TypeReference<AuthenticatedFormProcessor>()
