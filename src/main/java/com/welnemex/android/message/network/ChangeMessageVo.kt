package com.welnemex.android.message.network

/** The read state sent for one message; [originallyReadAt] is epoch milliseconds. */
data class ChangeMessageVo(
    val originallyReadAt: Long?,
    val isRead: Boolean,
)
