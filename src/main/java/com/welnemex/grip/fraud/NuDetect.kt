// Stand-in for the fraud-detection SDK behind NuDetectManager, which can't be had: it tracks the
// flow and the screen that registered, and builds the payload from them.
package com.welnemex.grip.fraud

import android.app.Activity
import android.app.Application
import com.welnemex.android.auth.fraud.NuDetectManager

class NuDetect(private val application: Application) : NuDetectManager {

    private var flow: String? = null
    private var screen: String? = null
    private var registeredAt = 0L

    /**
     * Null unless listeners are registered, as the interface requires.
     */
    override fun getPayload(): String? {
        val screen = screen ?: return null
        return "{\"app\":\"${application.packageName}\",\"flow\":\"${flow.orEmpty()}\"," +
            "\"screen\":\"$screen\",\"elapsedMs\":${System.currentTimeMillis() - registeredAt}}"
    }

    override fun registerListeners(activity: Activity) {
        screen = activity.javaClass.simpleName
        registeredAt = System.currentTimeMillis()
    }

    override fun unregisterListeners() {
        screen = null
    }

    override fun initializeSignInFlow() {
        flow = "sign_in"
    }

    override fun initializeUserEnrollmentFlow() {
        flow = "user_enrollment"
    }

    override fun initializeAccountRecoveryBySsnFlow() {
        flow = "account_recovery_ssn"
    }

    override fun initializeAccountRecoveryByUsernameFlow() {
        flow = "account_recovery_username"
    }
}
