package com.welnemex.grip.event.permission

/**
 * Posted when the user has granted the write-external-storage permission.
 */
object WriteExternalStoragePermissionResultEvent
