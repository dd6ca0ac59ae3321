/*
 * Delete-alert failures, separating a missing alert from any other error.
 */
package com.welnemex.android.alert.model

sealed class DeleteAlertFailure {
  object GenericError : DeleteAlertFailure()
  object AlertDoesNotExist : DeleteAlertFailure()
}
