/*
 * Serializable alert payload received over the network, where the read flag and extra data may be
 * absent.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAlert(
	val alertId: String,
	val alertType : String,
	val title : String,
	val message : String,
	val sentAt: String,
	val expiresAt: String,
	val read : Boolean? = null,
	val data : NetworkAlertData? = null
)
