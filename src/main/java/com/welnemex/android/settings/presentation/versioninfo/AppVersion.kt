/*
 * Aliases the grip library's AppVersion type and its lookup into this package for the settings
 * screens.
 */
package com.welnemex.android.settings.presentation.versioninfo

import android.content.Context

typealias AppVersion = com.welnemex.grip.versioninfo.AppVersion

fun appVersion(context: Context): AppVersion = com.welnemex.grip.versioninfo.appVersion(context)
