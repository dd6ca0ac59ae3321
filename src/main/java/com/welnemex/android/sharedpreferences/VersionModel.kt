package com.welnemex.android.sharedpreferences

import android.content.Context
import com.welnemex.android.sync.persistence.AppVersionProvider
import javax.inject.Inject

/** The installed app's version name, as the server's update check expects it. */
class VersionModel @Inject constructor(private val context: Context) : AppVersionProvider {
    override fun appVersion(): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
}
