/*
 * Captures the full ConversationsWebSocket type as a Kodein TypeReference for type-keyed lookups.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.sync.network.ConversationsWebSocket

import org.kodein.di.TypeReference

internal class ConversationsWebSocketReference : TypeReference<ConversationsWebSocket>()
