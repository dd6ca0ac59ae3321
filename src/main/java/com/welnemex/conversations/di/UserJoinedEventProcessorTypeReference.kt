/*
 * Captures UserJoinedEventProcessor as a runtime type, which TT wraps for its Provider binding.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.processor.UserJoinedEventProcessor
import org.kodein.di.TypeReference

public class UserJoinedEventProcessorTypeReference : TypeReference<UserJoinedEventProcessor>()
