/*
 * Wraps a drawable Icon as the Icon variant of MessageItemIcon.
 */
package com.welnemex.android.conversations

data class MessageItemIcon_Icon(val value: Icon) : MessageItemIcon()
