package com.welnemex.android.sync.event

/** Posted when a sync stops or ends with failed steps; [message] says which. */
data class SyncFailedEvent(val message: String)
