package com.welnemex.grip.module

import com.welnemex.grip.di.UserSessionComponent

/**
 * Hands out the session graph of one local user, looked up on each call.
 */
fun interface ComponentProvider {
    fun get(): UserSessionComponent
}
