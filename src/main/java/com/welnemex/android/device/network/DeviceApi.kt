/*
 * Retrofit endpoints that send a user's current device details and push-notification registration
 * to the server. Each call returns a Deferred response that the caller must await.
 */
package com.welnemex.android.device.network

import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.network.WelnemexResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface DeviceApi {
    /**
     * The userId argument fills the {userId} path segment, and the device info is sent as the
     * request body.
     */
    @PUT("/users/{userId}/devices/v2")
    fun updateUserDevice(
        @Path("userId") userId: String,
        @Body device: DeviceInfo
    ): Deferred<WelnemexResponse>

    /**
     * This path is prefixed with v1, unlike the device endpoint, which ends in v2.
     */
    @PUT("/v1/users/{userId}/notifications/registration")
    fun updateNotificationRegistration(
        @Path("userId") userID: String,
        @Body updatePushRegistration: NetworkUpdatePushRegistration
    ): Deferred<WelnemexResponse>

}
