/*
 * Wraps a pending account's server id in its own type; callers unwrap it through id.
 */
package com.welnemex.android.externaltransferaccount.pending.model

data class PendingExternalTransferAccountId(val id: String)
