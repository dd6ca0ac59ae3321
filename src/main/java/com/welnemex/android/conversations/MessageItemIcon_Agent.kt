/*
 * MessageItemIcon case that carries an Author value.
 */
package com.welnemex.android.conversations

import com.welnemex.conversations.author.model.Author

data class MessageItemIcon_Agent(val value: Author) : MessageItemIcon()
