/*
 * Single generic failure for loading an account's configured and available alerts.
 */
package com.welnemex.android.alert.model

sealed class GetAllAlertsForAccountFailure {
  object GenericError : GetAllAlertsForAccountFailure()
}
