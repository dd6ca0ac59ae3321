package com.welnemex.android.conversations.usecase

import com.welnemex.android.conversations.persistence.UnreadMessageDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveUnreadMessageCountUseCase(
    private val unreadMessageDataSource: UnreadMessageDataSource,
) {
    fun observe(): Flow<Int> = unreadMessageDataSource.observeOpenConversationUnreadMessageCount().distinctUntilChanged()
}
