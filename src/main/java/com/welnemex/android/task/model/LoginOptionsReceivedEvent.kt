package com.welnemex.android.task.model

import com.welnemex.android.signin.model.LoginOption

/** Posted when the institution asks the user to choose how to sign in. */
data class LoginOptionsReceivedEvent(
    val taskId: String,
    val institutionName: String,
    val loginOptions: List<LoginOption>,
)
