/*
 * Wraps a theme attribute reference as the Attr variant of MessageItemIcon.
 */
package com.welnemex.android.conversations

data class MessageItemIcon_Attr(val value: Attr) : MessageItemIcon()
