package com.welnemex.android.task.model

/** Posted when signing in to an institution failed; [message] is the server's, if it gave one. */
data class LoginFailedEvent(val taskId: String, val message: String?)
