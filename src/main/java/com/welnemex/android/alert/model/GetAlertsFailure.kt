/*
 * Fetch-alerts failures: NotModified carries nothing, GenericError carries a reason string.
 */
package com.welnemex.android.alert.model

sealed class GetAlertsFailure() {
  object NotModified : GetAlertsFailure()
  data class GenericError(val failureReason: String) : GetAlertsFailure()
}
