/*
 * Public Kodein TypeReference for ConversationLocalDataSource; the suppression keeps inspection
 * from flagging the empty class body.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import org.kodein.di.TypeReference

@Suppress("RemoveEmptyClassBody")
class ConversationLocalDataSourceProviderTypeRef :
    TypeReference<ConversationLocalDataSource>() {
}
