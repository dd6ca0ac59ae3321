/*
 * Gates the app behind a passcode, verified once the field holds exactly PASSCODE_LENGTH
 * characters by VerifyPasscodeUseCase, run in the lifecycle scope. On success it clears
 * PasscodeManager's check flag, notifies the application and finishes with RESULT_OK. A failed
 * attempt clears the field and shows the attempts left, and a SignOut result removes the active
 * user. Its dependencies come from the user component, so a signed-in user must exist.
 */
package com.welnemex.grip.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.view.SwitchUserBottomSheetFragment
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.R
import com.welnemex.grip.manager.PasscodeManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The passcode gate shown over MainActivity at cold start and on return from the background.
 * A correct passcode opens the app and starts its sync; the fifth wrong one in a row signs the
 * user out.
 */
class PasscodeActivity : BaseActivity() {

    @Inject
    lateinit var passcodeManager: PasscodeManager

    @Inject
    lateinit var verifyPasscodeUseCase: VerifyPasscodeUseCase

    @Inject
    lateinit var userManager: UserManager

    private lateinit var passcode: EditText
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injected before super.onCreate, so the fields are set before any fragment is restored.
        gripApplication.requireUserComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode)
        passcode = findViewById(R.id.passcode)
        message = findViewById(R.id.passcode_message)
        // Only a length of exactly 4 starts a check; clearing after a failure drops it to 0, so
        // the next four digits start a new one.
        passcode.doAfterTextChanged { text ->
            if (text?.length == PASSCODE_LENGTH) verify(text.toString())
        }
        // The relaunch to the user list shows the signed-in users over the gate, once.
        if (savedInstanceState == null && passcodeManager.shouldShowUserSelectionList()) {
            // The flag is cleared first, and savedInstanceState is checked, so the sheet is not
            // added again on recreation.
            passcodeManager.setShowUserSelectionList(false)
            supportFragmentManager.beginTransaction()
                .add(SwitchUserBottomSheetFragment::class.java, null, SwitchUserBottomSheetFragment.TAG)
                .commit()
        }
    }

    private fun verify(code: String) {
        lifecycleScope.launch {
            when (val result = verifyPasscodeUseCase.run(code)) {
                VerifyPasscodeResult.Success -> onPasscodeAccepted()
                is VerifyPasscodeResult.AttemptFailed -> {
                    passcode.text.clear()
                    // The count is both the plural quantity and the number in the text.
                    message.text = resources.getQuantityString(
                        R.plurals.passcode_attempts_remaining,
                        result.attemptsRemaining,
                        result.attemptsRemaining,
                    )
                }
                VerifyPasscodeResult.SignOut -> {
                    // Throws when no user is active.
                    val localUserId = userManager.activeUser.orElseThrow { IllegalStateException("No active user") }.localId
                    gripApplication.removeUser(localUserId, SignOutReason.ExceededPasscodeAttempts)
                }
            }
        }
    }

    private fun onPasscodeAccepted() {
        // Cleared so that MainActivity's onResume does not reopen the gate when this finishes.
        passcodeManager.setShouldCheckForPasscode(false)
        gripApplication.onPasscodeEnteredSuccessfully()
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Leaving the gate leaves the app; it can't be skipped with back.
     */
    @Deprecated("Back leaves the app from the passcode gate")
    override fun onBackPressed() {
        // finishAffinity also finishes the activities below in the task, including MainActivity.
        finishAffinity()
    }

    companion object {
        const val PASSCODE_LENGTH = 4

        fun createIntent(context: Context): Intent = Intent(context, PasscodeActivity::class.java)
    }
}
