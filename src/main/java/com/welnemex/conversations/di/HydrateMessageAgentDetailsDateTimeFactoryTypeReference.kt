/*
 * Captures DateTimeFactory as a Kodein TypeReference for HydrateMessageAgentDetailsProcessor's
 * third constructor argument.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.util.DateTimeFactory
import org.kodein.di.TypeReference

class HydrateMessageAgentDetailsDateTimeFactoryTypeReference : TypeReference<DateTimeFactory>()
