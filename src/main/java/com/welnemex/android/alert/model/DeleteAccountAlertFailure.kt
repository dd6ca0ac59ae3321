/*
 * Single generic failure for deleting an account alert, carrying no detail.
 */
package com.welnemex.android.alert.model

sealed class DeleteAccountAlertFailure {
  object GenericError : DeleteAccountAlertFailure()
}
