/*
 * Wraps the id so that equality compares the string.
 */
package com.welnemex.android.alert.model

data class AlertId(val id: String)
