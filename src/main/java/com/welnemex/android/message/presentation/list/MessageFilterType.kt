/*
 * The four ways the message list can be filtered, ALL included.
 */
package com.welnemex.android.message.presentation.list

enum class MessageFilterType {
    ALL,
    CONVERSATION,
    ALERT,
    MESSAGE,
}
