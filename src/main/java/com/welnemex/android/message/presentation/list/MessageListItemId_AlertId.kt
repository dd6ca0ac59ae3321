/*
 * The AlertId case of MessageListItemId; data class equality follows the id.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.AlertId

data class MessageListItemId_AlertId(val value: AlertId) : MessageListItemId()
