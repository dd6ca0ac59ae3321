/*
 * Holds an app version as a display name plus a numeric code.
 */
package com.welnemex.grip.versioninfo

data class AppVersion(val name: String, val code: Int)
