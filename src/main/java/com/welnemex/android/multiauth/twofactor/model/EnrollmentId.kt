/*
 * Distinct data-class wrappers: ids compare by value, but the two kinds cannot be interchanged.
 */
package com.welnemex.android.multiauth.twofactor.model

data class EnrollmentId(val id: String)

data class SymantecCredentialId(val id: String)
