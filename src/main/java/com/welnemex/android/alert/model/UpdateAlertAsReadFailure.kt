/*
 * Mark-as-read failures, separating a missing alert from any other error.
 */
package com.welnemex.android.alert.model

sealed class UpdateAlertAsReadFailure {
  object GenericError : UpdateAlertAsReadFailure()
  object AlertDoesNotExist : UpdateAlertAsReadFailure()
}
