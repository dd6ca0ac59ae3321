package com.welnemex.android.appreview

/**
 * User successes counted towards asking for an app review.
 */
enum class AppEvent {
    SUCCESSFUL_PAYMENT,
}
