package com.welnemex.grip.util

import android.content.Context
import android.content.pm.PackageManager
import javax.inject.Inject

/**
 * Whether Google Play services, which saved sign-in credentials need, are installed and enabled.
 */
class GooglePlayServicesUtil @Inject constructor() {

    fun isGooglePlayServicesAvailable(context: Context): Boolean =
        try {
            context.packageManager.getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    private companion object {
        const val GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms"
    }
}
