/*
 * The Alert case of MessageListItem, compared and hashed by value.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.Alert

data class MessageListItem_Alert(val value: Alert) : MessageListItem()
