package com.welnemex.android.alert.model

/**
 * One inbox alert. Times are epoch milliseconds; [syncStatus] is a local change still to be sent,
 * made at [syncTimestamp].
 */
data class Alert(
    val id: AlertId,
    val alertType: String,
    val title: String,
    val message: String,
    val expiresAt: Long,
    val sentAt: Long,
    val read: Boolean,
    val deepLink: String?,
    val syncStatus: AlertSyncStatus,
    val validUntil: Long,
    val syncTimestamp: Long = 0L,
)
