package com.welnemex.android.sync.persistence

/**
 * The version name of the running app, checked against the versions the server supports.
 */
interface AppVersionProvider {
    fun appVersion(): String
}
