/*
 * Typed wrapper for an encrypted user id string, compared by value.
 */
package com.welnemex.android.user.model

data class EncryptedUserId(val id: String)
