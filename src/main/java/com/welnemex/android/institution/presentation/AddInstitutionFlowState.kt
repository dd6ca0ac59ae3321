/*
 * A closed set of add-institution flow outcomes, so a when over it can cover every case. The
 * objects carry no data.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.signin.model.LoginOption

sealed class AddInstitutionFlowState {
    object Uninitialized : AddInstitutionFlowState()

    object GenericError : AddInstitutionFlowState()

    object Success : AddInstitutionFlowState()

    object TimedOut : AddInstitutionFlowState()

    /**
     * The message may be null, which is its default.
     */
    data class Failure(
        val message: String? = null,
    ) : AddInstitutionFlowState()

    /**
     * Carries the task id with the questions or options to show.
     */
    data class LoginQuestions(
        val taskId: String,
        val questions: List<String>,
    ) : AddInstitutionFlowState()

    data class LoginOptions(
        val taskId: String,
        val options: List<LoginOption>,
    ) : AddInstitutionFlowState()
}
