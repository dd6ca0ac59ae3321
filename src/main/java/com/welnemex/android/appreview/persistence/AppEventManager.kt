/*
 * Stores a counter per event and a single review flag in SharedPreferences. Each event gets its
 * own key built from its enum name. Writes use apply, so they reach memory at once and disk in the
 * background.
 */
package com.welnemex.android.appreview.persistence

import android.content.SharedPreferences
import com.welnemex.android.appreview.AppEvent

/**
 * Counts app events and remembers whether the user was already asked for a review.
 */
class AppEventManager(private val preferences: SharedPreferences) {

    fun incrementEventCount(event: AppEvent) {
        preferences.edit().putInt(countKey(event), getEventCount(event) + 1).apply()
    }

    /**
     * An event that was never counted reads as 0.
     */
    fun getEventCount(event: AppEvent): Int = preferences.getInt(countKey(event), 0)

    fun hasRequestedReview(): Boolean = preferences.getBoolean(KEY_REVIEW_REQUESTED, false)

    fun setReviewRequested() {
        preferences.edit().putBoolean(KEY_REVIEW_REQUESTED, true).apply()
    }

    /**
     * For example, SUCCESSFUL_PAYMENT is stored under app_event_count_SUCCESSFUL_PAYMENT, so
     * renaming an enum entry starts its count over.
     */
    private fun countKey(event: AppEvent) = "app_event_count_${event.name}"

    private companion object {
        const val KEY_REVIEW_REQUESTED = "app_review_requested"
    }
}
