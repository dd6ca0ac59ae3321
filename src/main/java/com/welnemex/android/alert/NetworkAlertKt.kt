/*
 * Maps a network alert payload to the domain Alert, turning both timestamp strings into epoch
 * milliseconds and setting local-only fields to defaults.
 */
@file:JvmName("NetworkAlertKt")

package com.welnemex.android.alert

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.utils.datetime.toInstant

fun NetworkAlert.toDomain() : Alert {
	// A null read flag becomes false, and a missing data block leaves deepLink null.
	return Alert(
		id = AlertId(this.alertId),
		alertType = this.alertType,
		title = this.title,
		message = this.message,
		expiresAt = toInstant(expiresAt).toEpochMilli(),
		sentAt = toInstant(sentAt).toEpochMilli(),
		read = this.read ?: false,
		deepLink = this.data?.deepLink,
		syncStatus = AlertSyncStatus.NONE,
		validUntil = 0L
	)
}
