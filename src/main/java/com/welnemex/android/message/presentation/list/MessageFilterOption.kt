/*
 * Wraps the single filter type the message list is narrowed to.
 */
package com.welnemex.android.message.presentation.list

data class MessageFilterOption(
    val filterMessagesBy: MessageFilterType,
)
