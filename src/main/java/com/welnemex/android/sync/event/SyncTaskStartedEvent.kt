package com.welnemex.android.sync.event

/** Posted when the server has started the sync task [taskId]. */
data class SyncTaskStartedEvent(val taskId: String)
