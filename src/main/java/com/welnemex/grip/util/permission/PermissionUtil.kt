package com.welnemex.grip.util.permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Whether a runtime permission is granted, or whether the user should first be told why it is
 * needed.
 */
class PermissionUtil {

    fun checkPermission(activity: Activity, permission: String): CheckPermissionResult =
        when {
            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED ->
                CheckPermissionResult.GRANTED
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission) ->
                CheckPermissionResult.SHOULD_SHOW_RATIONALE_BEFORE_REQUESTING
            else -> CheckPermissionResult.NOT_GRANTED
        }
}
