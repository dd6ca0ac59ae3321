package com.welnemex.android.task.model

import com.welnemex.android.institution.model.InstitutionId

/** Posted when the institution wants the user's username and password confirmed. */
data class NeedUsernamePasswordVerificationEvent(
    val taskId: String,
    val institutionId: InstitutionId,
    val institutionName: String,
    val username: String?,
)
