/*
 * Alert case of MessageItemId, wrapping a single AlertId value.
 */
package com.welnemex.android.message

import com.welnemex.android.alert.model.AlertId

data class MessageItemId_AlertId(
  val value: AlertId,
) : MessageItemId()
