package com.welnemex.grip

import com.squareup.otto.Subscribe
import com.welnemex.android.network.event.UnauthorizedEvent

/**
 * Registered on a session's bus; runs [onUnauthorized] each time the server answers 401.
 */
class UnAuthorizedBusEventHook(private val onUnauthorized: () -> Unit) {

    @Subscribe
    fun onUnauthorizedEvent(event: UnauthorizedEvent) {
        onUnauthorized()
    }
}
