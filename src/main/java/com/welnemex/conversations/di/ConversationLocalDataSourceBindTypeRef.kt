/*
 * Kodein TypeReference subclass that captures ConversationLocalDataSource as a full generic type.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import org.kodein.di.TypeReference

internal class ConversationLocalDataSourceBindTypeRef :
    TypeReference<ConversationLocalDataSource>()
