/*
 * A phone number with a label; the label may be null, the number may not.
 */
package com.welnemex.android.user.model

data class UserPhoneNumber(
    val label: String?,
    val phoneNumber: String,
)
