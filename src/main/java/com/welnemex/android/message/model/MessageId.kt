/*
 * A typed wrapper for a message id, as the DAO and data source take it.
 */
package com.welnemex.android.message.model

data class MessageId(val id: String)
