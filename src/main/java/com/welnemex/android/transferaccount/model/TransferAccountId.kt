/*
 * Typed wrapper for a transfer account id; the mappers build it from server strings.
 */
package com.welnemex.android.transferaccount.model

data class TransferAccountId(val id: String)
