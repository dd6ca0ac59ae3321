package com.welnemex.android.message.model

/**
 * One bank message. Times are epoch milliseconds; [syncStatus] is a local change still to be sent,
 * made at [syncTimestamp].
 */
data class Message(
    val welnemexId: String,
    val title: String,
    val description: String,
    val date: Long,
    val read: Boolean,
    val messageHtml: String,
    val syncStatus: MessageSyncStatus,
    val originallyReadAt: Long?,
    val syncTimestamp: Long = 0L,
)
