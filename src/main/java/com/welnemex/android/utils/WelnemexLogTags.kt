package com.welnemex.android.utils

// Shared log tags
object WelnemexLogTags {
    /**
     * These are compile-time constants, so they can be used in annotations.
     */
    const val APP_EVENT = "appevent"
    const val BUS = "bus"
    const val CAMERA = "camera"
    const val CONVERSATION = "conversation"
    const val DEEP_LINK = "deeplink"
    /** Tag for temporary single-sign-on logs */
    const val TEMP_SSO = "sso"
}
