package com.welnemex.android.task.model

import com.welnemex.android.institution.model.InstitutionId
import java.util.UUID

/** Posted when an interactive institution sign-in failed. */
data class LoginInteractiveFailedEvent(
    val taskId: String,
    val operationId: UUID?,
    val institutionId: InstitutionId,
    val message: String,
    val institutionName: String?,
)
