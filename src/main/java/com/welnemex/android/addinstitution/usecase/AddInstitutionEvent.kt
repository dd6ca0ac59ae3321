/*
 * Defines the outcomes an add-institution flow can report: success, question or sign-in-option
 * prompts tied to a task id, a failure with an optional message, a timeout, and a generic error.
 */
package com.welnemex.android.addinstitution.usecase

import com.welnemex.android.signin.model.LoginOption

sealed class AddInstitutionEvent {
    object Success : AddInstitutionEvent()
    data class MustAnswerQuestions(
        val taskId: String,
        val questions: List<String>
    ) : AddInstitutionEvent()
    data class MustChooseSignInOption(
        val taskId: String,
        val options: List<LoginOption>
    ) : AddInstitutionEvent()
    data class Failure(val message: String? = null) : AddInstitutionEvent()
    object TimedOut : AddInstitutionEvent()
    object GenericError : AddInstitutionEvent()
}
