/*
 * Turns three error callbacks of the conversations network layer into app bus events, each posted
 * to the main thread. A forbidden response is reported as a locked account, and a wrong TOTP code
 * as credentials out of sync.
 */
package com.welnemex.android.conversations

import com.welnemex.android.network.event.AccountLockedEvent
import com.welnemex.android.network.event.CredentialsOutOfSyncEvent
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.utils.GripBus
import com.welnemex.conversations.common.network.ConversationsApiErrorHandler

/** The conversations server's refusals become the same bus events as the app's own calls. */
class DefaultConversationsApiErrorHandler(private val bus: GripBus) : ConversationsApiErrorHandler {
    override fun onUnauthorizedError() = bus.postToMainThread(UnauthorizedEvent())

    override fun onForbiddenError() = bus.postToMainThread(AccountLockedEvent())

    override fun onIncorrectTotpCode() = bus.postToMainThread(CredentialsOutOfSyncEvent())
}
