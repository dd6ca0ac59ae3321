/*
 * Internal Kodein TypeReference subclass that captures ConversationLocalDataSource as its type
 * argument.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import org.kodein.di.TypeReference

internal class ConversationLocalDataSourceTypeRef :
    TypeReference<ConversationLocalDataSource>()
