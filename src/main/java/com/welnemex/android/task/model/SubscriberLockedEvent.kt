package com.welnemex.android.task.model

/** Posted when the user's bill-pay subscription is locked. */
object SubscriberLockedEvent
