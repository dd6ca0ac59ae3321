/*
 * Declares three navigation requests: message list, one message's details, new conversation.
 */
package com.welnemex.grip.navigation

import com.welnemex.android.message.MessageItemId

interface MessageNavigation {
    fun showMessageList()
    fun showMessageDetails(messageItemId: MessageItemId)
    fun startNewConversation()
}
