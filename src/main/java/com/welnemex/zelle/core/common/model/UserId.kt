/*
 * Typed user id; services put value in the userId path.
 */
package com.welnemex.zelle.core.common.model

data class UserId(val value: String)
