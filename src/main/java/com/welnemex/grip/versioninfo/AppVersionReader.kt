package com.welnemex.grip.versioninfo

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The installed app's version name and code, as the package manager reports them.
 */
fun appVersion(context: Context): AppVersion {
    val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
    return AppVersion(
        name = packageInfo.versionName.orEmpty(),
        code = PackageInfoCompat.getLongVersionCode(packageInfo).toInt(),
    )
}
