/*
 * The Int case of MessageListItemIcon, compared and hashed by value.
 */
package com.welnemex.android.message.presentation.list

data class MessageListItemIcon_Int(val value: Int) : MessageListItemIcon()
