package com.welnemex.android.sync.event

/** Posted when the server asks the user to move to another app ([required] stops the sync). */
data class AppMigrationDetectedEvent(
    val required: Boolean,
    val message: String,
    val newPackageName: String,
)
