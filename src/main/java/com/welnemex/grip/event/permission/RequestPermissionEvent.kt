package com.welnemex.grip.event.permission

import android.Manifest

/**
 * Asks the visible activity to request a runtime permission. The activity posts the matching
 * result event once the user has answered, granted or not.
 */
data class RequestPermissionEvent(val permission: String) {
    companion object {
        fun forWriteExternalStorage() = RequestPermissionEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }
}
