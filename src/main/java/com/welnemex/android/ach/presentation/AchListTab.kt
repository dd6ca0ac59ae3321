package com.welnemex.android.ach.presentation

/**
 * The two tabs of the ACH payments list, in the order they are shown.
 */
sealed class AchListTab(val title: String) {
    object Active : AchListTab("Active")

    object History : AchListTab("History")
}
