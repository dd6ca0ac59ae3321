/*
 * Three constants naming the dialogs a phone enrollment delivery screen may show.
 */
package com.welnemex.android.auth.twofactor.presentation

enum class PhoneEnrollmentDeliveryDialogType {
  HELP,
  DISMISS,
  HANDLE_UNAUTHORIZED_USER;
}
