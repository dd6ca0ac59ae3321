/*
 * Typed id of an alert type, carried by AvailableAlert.
 */
package com.welnemex.android.alert.model

data class AlertTypeId(val id: String)
