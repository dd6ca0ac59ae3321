package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import org.kodein.di.TypeReference

/**
 * UserJoinedEventProcessor
 */
private class ChangeProcessorFactoryUserJoinedEventProcessorRef : TypeReference<UserJoinedEventProcessor>()
