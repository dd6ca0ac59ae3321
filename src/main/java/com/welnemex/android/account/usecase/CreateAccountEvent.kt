package com.welnemex.android.account.usecase

import arrow.core.Either
import com.welnemex.android.institution.model.InstitutionId
import java.util.UUID

/**
 * Asks for the accounts behind these credentials to be created, at the given institution or
 * (Right) at the primary one.
 */
data class CreateAccountEvent(
    val institutionId: Either<InstitutionId, CreateAccountForPrimaryInstitution>,
    val operationId: UUID,
    val username: String,
    val password: String,
    val isBillPayAccount: Boolean,
)

/** Stands for the user's primary institution where an institution id is expected. */
object CreateAccountForPrimaryInstitution

/** The server refused to start, or failed, the account creation. */
object CreateAccountErrorEvent
