package com.welnemex.android.persistence

import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

/**
 * The app-passcode state of the signed-in user: failed attempts and when the passcode is asked.
 */
interface UserAuthRepository {
    fun getNumberOfAttempts(): Int
    fun setNumberOfAttempts(numAttempts: Int)
    fun observePasscodeAttempts(): Flowable<PasscodeAttempt>
    fun passcodeAttemptsFlow(): Flow<PasscodeAttempt>
    fun shouldShowPasscode(): Boolean
    fun setShouldShowPasscode(shouldShow: Boolean)
    fun observeShouldShowPasscode(): Flowable<Boolean>
    fun shouldShowUserSelectionList(): Boolean
    fun setShowUserSelectionList(shouldShowSelectionList: Boolean)
}
