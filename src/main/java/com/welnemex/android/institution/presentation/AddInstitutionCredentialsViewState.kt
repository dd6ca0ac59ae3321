/*
 * Immutable snapshot of the credentials form, with logo and institution id carried alongside.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.institution.model.InstitutionId

data class AddInstitutionCredentialsViewState(
    val username: String,
    val password: String,
    val logoURL: String,
    val institutionID: InstitutionId,
) {
    /**
     * Whitespace-only input counts as empty, so username "ann" with password "  " gives false.
     */
    val isSubmitEnabled: Boolean
        get() =
            (username.isNotBlank() && password.isNotBlank())
}
