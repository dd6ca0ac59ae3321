package com.welnemex.zelle.core.token.model

/**
 * A token the signed-in user is enrolled with.
 */
data class EnrolledToken(val token: Token)
