/*
 * Optional extra alert payload holding only a deep link, null when absent.
 */
package com.welnemex.android.alert

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAlertData(
	val deepLink: String? = null,
)
