package com.welnemex.android.conversations.persistence

import kotlinx.coroutines.flow.Flow

/** The unread count the app shows beside its messages entry, summed over the open conversations. */
interface UnreadMessageDataSource {
    fun observeOpenConversationUnreadMessageCount(): Flow<Int>
}
