/*
 * Declares the steps of a username-and-password sign-in, each as an RxJava Single of a sealed
 * result. A caller begins with signIn and goes on with answerQuestions, selectSignInOption or
 * changePassword as the result asks. validatePassword and getPasswordRules answer password queries
 * on their own.
 */
package com.welnemex.android.signin.usecase

import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.AnswerQuestionsRequest
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.network.SignInApi
import com.welnemex.android.signin.persistence.ExistingSignedInUserDetector
import io.reactivex.Single

/**
 * The steps of signing in with username and password. Each Single emits one result and never an
 * error.
 */
interface SignInService {
    fun signIn(credentials: LoginNetworkRequest): Single<SignInResult>

    fun answerQuestions(request: AnswerQuestionsRequest): Single<AnswerQuestionsResult>

    /**
     * option is one of those a MustChooseOobChannel result offered.
     */
    fun selectSignInOption(option: LoginOption): Single<SelectLoginOptionResult>

    fun changePassword(updatePassword: UpdatePasswordBody): Single<ChangePasswordResult>

    fun validatePassword(password: String): Single<ValidatePasswordResult>

    fun getPasswordRules(): Single<GetPasswordRulesResult>

    companion object {
        // Builds the BaseSignInService from the given collaborators, so callers depend only on
        // this interface.
        fun newInstance(
            api: SignInApi,
            tokenLocalDataSource: TokenLocalDataSource,
            existingSignedInUserDetector: ExistingSignedInUserDetector,
            taskManager: TaskManager,
            signInSuccessProcessor: SignInSuccessProcessor,
        ): SignInService = BaseSignInService(
            api,
            tokenLocalDataSource,
            existingSignedInUserDetector,
            taskManager,
            signInSuccessProcessor,
        )
    }
}
