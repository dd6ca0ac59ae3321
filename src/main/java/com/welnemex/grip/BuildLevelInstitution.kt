/*
 * Holds fixed settings for one institution build: app and institution names, identifiers, a null
 * online domain, and a library configuration that reports Ensenta as disabled.
 */
package com.welnemex.grip

import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration

object BuildLevelInstitution {
    const val appName = "Riverbend"
    const val id = "INSTITUTION_ID_PLACEHOLDER"
    const val name = "Riverbend CU"
    const val oneSignalAppId = "ONESIGNAL_APP_ID_PLACEHOLDER"

    val welnemexOnlineDomain: String? = null
    val buildTimeLibraryConfiguration = object : BuildTimeLibraryConfiguration {
        override fun isEnsentaEnabled(): Boolean = false
    }
}
