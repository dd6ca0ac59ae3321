/*
 * Body AccountApi.createAccount posts to connect an institution's accounts.
 */
package com.welnemex.android.account.network

data class CreateAccountRequest(
    val institutionId: String,
    val username: String,
    val password: String,
    val isBillPayAccount: Boolean,
)
