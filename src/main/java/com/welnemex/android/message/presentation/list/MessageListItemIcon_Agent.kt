/*
 * The Author case of MessageListItemIcon, compared and hashed by value.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.conversations.author.model.Author

data class MessageListItemIcon_Agent(val value: Author) : MessageListItemIcon()
