// Stand-in for Play services' saved sign-in Credential, which isn't served.
// A plain holder of the saved id (user name), password and account type (null for a password credential).
package com.google.android.gms.auth.api.credentials

class Credential(
    val id: String,
    val password: String? = null,
    val accountType: String? = null,
)
