package com.welnemex.android.user.model

/**
 * The server's id of a signed-in user (the user's welnemexId).
 */
data class UserId(val id: String)
