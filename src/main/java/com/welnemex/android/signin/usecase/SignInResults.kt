/*
 * Sealed outcomes of each sign-in step: the first sign-in, answering questions, choosing a sign-in
 * option, changing the password and checking a new username. The first four share one set of
 * next-step cases: an existing local user, questions, two-factor setup, out-of-band verification
 * or channel choice, and a password or username change. They differ in the failures they report.
 * Each type is sealed, so a when expression over it must list every case, and a new subclass shows
 * up at each such caller.
 */
package com.welnemex.android.signin.usecase

import com.welnemex.android.signin.model.LoginOption
import java.util.UUID

/**
 * Emitted by SignInService.signIn; a dormant account and a locked account come as two separate
 * cases.
 */
sealed class SignInResult {
    object Success : SignInResult()
    /**
     * localUserId is the local user that the account just signed in already is, the same id
     * ExistingUserDetected carries.
     */
    data class ExistingUserFound(val localUserId: UUID) : SignInResult()
    /**
     * The question texts for the next step, answered through SignInService.answerQuestions.
     */
    data class MustAnswerQuestions(val questions: List<String>) : SignInResult()
    object MustSetup2fa : SignInResult()
    object MustVerifyOob : SignInResult()
    /**
     * One of these options goes back through SignInService.selectSignInOption.
     */
    data class MustChooseOobChannel(val options: List<LoginOption>) : SignInResult()
    object MustChangePassword : SignInResult()
    object MustChangeUsername : SignInResult()
    object BadCredentials : SignInResult()
    object AccountDormant : SignInResult()
    object AccountLocked : SignInResult()
    object CashManagementUsersNotAllowed : SignInResult()
    object RecoverableServerError : SignInResult()
    object TimedOut : SignInResult()
    object UnrecoverableServerError : SignInResult()
    object GenericError : SignInResult()
}

/**
 * Emitted by answerQuestions; unlike SignInResult, it folds a dormant or locked account into the
 * single case AccountDormantOrLocked.
 */
sealed class AnswerQuestionsResult {
    object Success : AnswerQuestionsResult()
    data class ExistingUserFound(val localUserId: UUID) : AnswerQuestionsResult()
    data class MustAnswerQuestions(val questions: List<String>) : AnswerQuestionsResult()
    object MustSetup2fa : AnswerQuestionsResult()
    object MustVerifyOob : AnswerQuestionsResult()
    data class MustChooseOobChannel(val options: List<LoginOption>) : AnswerQuestionsResult()
    object MustChangePassword : AnswerQuestionsResult()
    object MustChangeUsername : AnswerQuestionsResult()
    /**
     * NoQuestionsSetup and WrongAnswers appear in no other result type here.
     */
    object NoQuestionsSetup : AnswerQuestionsResult()
    object WrongAnswers : AnswerQuestionsResult()
    object AccountDormantOrLocked : AnswerQuestionsResult()
    object RecoverableServerError : AnswerQuestionsResult()
    object TimedOut : AnswerQuestionsResult()
    object UnrecoverableServerError : AnswerQuestionsResult()
    object GenericError : AnswerQuestionsResult()
}

/**
 * Emitted by selectSignInOption; it has no Success case, so every result is an existing local
 * user, another required step or a failure.
 */
sealed class SelectLoginOptionResult {
    data class ExistingUserFound(val localUserId: UUID) : SelectLoginOptionResult()
    data class MustAnswerQuestions(val questions: List<String>) : SelectLoginOptionResult()
    object MustSetup2fa : SelectLoginOptionResult()
    object MustVerifyOob : SelectLoginOptionResult()
    data class MustChooseOobChannel(val options: List<LoginOption>) : SelectLoginOptionResult()
    object MustChangePassword : SelectLoginOptionResult()
    object MustChangeUsername : SelectLoginOptionResult()
    object AccountDormantOrLocked : SelectLoginOptionResult()
    object RecoverableServerError : SelectLoginOptionResult()
    object TimedOut : SelectLoginOptionResult()
    object UnrecoverableServerError : SelectLoginOptionResult()
    object GenericError : SelectLoginOptionResult()
}

/**
 * Emitted by changePassword; it keeps dormant and locked apart, as SignInResult does, and is the
 * only result type here with MemoMode.
 */
sealed class ChangePasswordResult {
    object Success : ChangePasswordResult()
    data class ExistingUserFound(val localUserId: UUID) : ChangePasswordResult()
    data class MustAnswerQuestions(val questions: List<String>) : ChangePasswordResult()
    object MustSetup2fa : ChangePasswordResult()
    object MustVerifyOob : ChangePasswordResult()
    data class MustChooseOobChannel(val options: List<LoginOption>) : ChangePasswordResult()
    object MustChangePassword : ChangePasswordResult()
    object MustChangeUsername : ChangePasswordResult()
    /**
     * Both fields travel together, so one result can report a wrong current password and the rules
     * the new one breaks.
     */
    data class PasswordInvalid(val oldPasswordInvalid: Boolean, val violatedPasswordRules: List<String>) : ChangePasswordResult()
    object AccountDormant : ChangePasswordResult()
    object AccountLocked : ChangePasswordResult()
    object RecoverableServerError : ChangePasswordResult()
    object TimedOut : ChangePasswordResult()
    object UnrecoverableServerError : ChangePasswordResult()
    object MemoMode : ChangePasswordResult()
    object GenericError : ChangePasswordResult()
}

/**
 * The outcome of checking a proposed username while signing in; only UsernameInvalid carries
 * detail, the list of rules the name breaks.
 */
sealed class ValidateUsernameDuringSignInResult {
    object Success : ValidateUsernameDuringSignInResult()
    data class UsernameInvalid(val violatedRules: List<String>) : ValidateUsernameDuringSignInResult()
    object ValidationFailed : ValidateUsernameDuringSignInResult()
    object GenericError : ValidateUsernameDuringSignInResult()
}
