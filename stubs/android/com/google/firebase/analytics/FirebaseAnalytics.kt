// Stand-in for Firebase Analytics (FirebaseAnalytics), which isn't served.
// Nothing is sent anywhere: the current screen is kept in memory and written to the log.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.util.Log

class FirebaseAnalytics private constructor() {

    /** The last screen reported, as "name (class)"; null until a screen is set. */
    @Volatile
    var currentScreen: String? = null
        private set

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        val screenClass = screenClassOverride ?: activity.javaClass.simpleName
        currentScreen = "${screenName ?: screenClass} ($screenClass)"
        Log.i(TAG, "screen: $currentScreen")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context): FirebaseAnalytics = shared
    }
}
