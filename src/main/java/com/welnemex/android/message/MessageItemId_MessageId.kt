/*
 * Wraps a MessageId as the message case of MessageItemId.
 */
package com.welnemex.android.message

import com.welnemex.android.message.model.MessageId

data class `MessageItemId_MessageId`(
  val value: `MessageId`
) : MessageItemId()
