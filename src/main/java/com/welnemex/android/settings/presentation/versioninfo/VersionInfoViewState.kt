/*
 * State of the version info screen: the app version text, the licenses, and whether the password
 * dialog shows, which is false by default.
 */
package com.welnemex.android.settings.presentation.versioninfo

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.settings.presentation.versioninfo.LicenseUtil.License

data class VersionInfoViewState(
    val appVersion: StringProvider,
    val licenses: List<License>,
    val showPasswordDialog: Boolean = false,
)
