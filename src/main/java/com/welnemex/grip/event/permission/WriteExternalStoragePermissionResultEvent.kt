package com.welnemex.grip.event.permission

/**
 * Posted when the user has answered the write-external-storage permission request, granted or not.
 */
object WriteExternalStoragePermissionResultEvent
