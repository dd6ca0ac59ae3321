/*
 * Single generic failure for updating an account alert, with no detail.
 */
package com.welnemex.android.alert.model

sealed class UpdateAccountAlertFailure {
  object GenericError : UpdateAccountAlertFailure()
}
