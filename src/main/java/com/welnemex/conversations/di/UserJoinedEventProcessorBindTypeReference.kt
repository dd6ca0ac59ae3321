/*
 * Captures UserJoinedEventProcessor as a Kodein TypeReference so the type survives erasure at
 * runtime.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import org.kodein.di.TypeReference

class UserJoinedEventProcessorBindTypeReference : TypeReference<UserJoinedEventProcessor>()
