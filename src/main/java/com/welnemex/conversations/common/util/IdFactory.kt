/*
 * Makes new string ids, by default random UUIDs in text form.
 */
package com.welnemex.conversations.common.util

import java.util.UUID

interface IdFactory {
    fun createNewId(): String
}

object UUIDIdFactory : IdFactory {
    override fun createNewId(): String = UUID.randomUUID().toString()
}
