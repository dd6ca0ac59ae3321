package com.welnemex.android.auth.fraud

import android.app.Activity

/**
 * A flow runs in this order: registerListeners with the current activity, getPayload when sending
 * to the server, then unregisterListeners after the send. getPayload may return null.
 */
interface NuDetectManager {
    /**
     * Returns the payload.  This method should only be called after first
     * registering and unregistering listeners around the time of the sign in flow.
     */
    fun getPayload(): String?

    /**
     * Register listeners.
     *
     * This should be called anytime a flow is invoked that sends the payload
     * to the server.
     *
     * Additionally, `getPayload` should not be called unless listeners are
     * registered.
     */
    fun registerListeners(activity: Activity)

    /**
     * Unregister listeners.  This should only be called after sending the
     * payload to the server.
     */
    fun unregisterListeners()

    /**
     * Sign In Flow
     *
     * Provides tracking for the sign in flow.
     */
    fun initializeSignInFlow()

    /**
     * User Enrollment Flow
     *
     * Provides tracking for the enrollment flow.
     */
    fun initializeUserEnrollmentFlow()

    /**
     * Account Recovery By SSN Flow
     *
     * Provides tracking for the flow when a customer recovers an account via SSN.
     */
    fun initializeAccountRecoveryBySsnFlow()

    /**
     * Account Recovery By Username Flow
     *
     * Provides tracking for the flow when a customer recovers an account via username.
     */
    fun initializeAccountRecoveryByUsernameFlow()
}
