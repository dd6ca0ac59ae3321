/*
 * Closed set of outcomes a bill-pay sign-in reports: success, a prompt for questions or sign-in
 * options tied to a task id, or one of three failure kinds.
 */
package com.welnemex.android.payment.signin.model

import com.welnemex.android.signin.model.LoginOption

sealed class BillPaySignInEvent {

    object Success : BillPaySignInEvent()

    data class MustAnswerQuestions(
        val taskId: String,
        val questions: List<String>
    ) : BillPaySignInEvent()

    data class MustChooseSignInOption(
        val taskId: String,
        val options: List<LoginOption>
    ) : BillPaySignInEvent()

    object GenericError : BillPaySignInEvent()

    object TimedOut : BillPaySignInEvent()

    /**
     * The message defaults to null when no text is supplied.
     */
    data class Failure(
        val message: String? = null
    ) : BillPaySignInEvent()
}
