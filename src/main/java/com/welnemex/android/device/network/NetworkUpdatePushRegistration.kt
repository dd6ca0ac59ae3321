/*
 * Request body that sends this installation's push registration id; platform is "Android" unless
 * it is set.
 */
package com.welnemex.android.device.network

import com.welnemex.android.device.model.PushRegistrationId

data class NetworkUpdatePushRegistration(
    val pushRegistrationId: String,
    val platform: String = "Android",
)

/**
 * Copies only the id, so platform keeps its default.
 */
fun PushRegistrationId.asUpdatePushRegistration() = NetworkUpdatePushRegistration(pushRegistrationId = id)
