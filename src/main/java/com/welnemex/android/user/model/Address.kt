/*
 * A user's postal address, in which every part may be null.
 */
package com.welnemex.android.user.model

data class Address(
    val streetAddress1: String?,
    val streetAddress2: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
)
