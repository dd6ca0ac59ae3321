package com.welnemex.grip.signin

import com.welnemex.android.signin.model.LoginOption
import java.util.UUID

/**
 * Where the sign-in flow goes after a sign-in response that a screen outside the main flow
 * received (such as the username change): each response kind has its own handler.
 */
interface SignInNavigationHandler {
    fun handleSuccess()
    fun handleQuestions(questions: List<String>)
    fun handleOptions(options: List<LoginOption>)
    fun handleTwoFactorSetup()
    fun handleCodeVerification()
    fun handlePasswordChange()
    fun handleExistingUserFound(localUserId: UUID)
    fun handleAccountLocked()
    fun handleAccountDormant()
}
