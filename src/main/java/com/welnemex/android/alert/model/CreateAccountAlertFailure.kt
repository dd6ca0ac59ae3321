/*
 * Sole failure for creating an account alert; callers cannot tell causes apart.
 */
package com.welnemex.android.alert.model

sealed class CreateAccountAlertFailure {
  object GenericError : CreateAccountAlertFailure()
}
