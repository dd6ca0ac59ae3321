/*
 * Each message's pending local change is none, a read to send or a delete.
 */
package com.welnemex.android.message.model

enum class MessageSyncStatus {
    NONE,
    READ,
    DELETE,
}
