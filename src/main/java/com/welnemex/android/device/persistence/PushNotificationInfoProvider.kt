package com.welnemex.android.device.persistence

import com.welnemex.android.device.model.PushRegistrationId

interface PushNotificationInfoProvider {
    /**
     * Null while the push service has not registered this installation.
     */
    fun pushRegistrationId(): PushRegistrationId?
}
