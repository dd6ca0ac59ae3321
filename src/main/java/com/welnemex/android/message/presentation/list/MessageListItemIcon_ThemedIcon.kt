/*
 * The ThemedIcon case of MessageListItemIcon, compared and hashed by value.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.common.ui.ThemedIcon

data class MessageListItemIcon_ThemedIcon(val value: ThemedIcon) : MessageListItemIcon()
