package com.welnemex.grip.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.R
import com.welnemex.grip.manager.PasscodeManager
import java.util.UUID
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
        gripApplication.requireUserComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_passcode)
        passcode = findViewById(R.id.passcode)
        message = findViewById(R.id.passcode_message)
        passcode.doAfterTextChanged { text ->
            if (text?.length == PASSCODE_LENGTH) verify(text.toString())
        }
        if (passcodeManager.shouldShowUserSelectionList()) showUserSelection()
    }

    /**
     * The signed-in users, to pick the one to open; picking another user switches to that user's
     * passcode gate.
     */
    private fun showUserSelection() {
        val list = findViewById<LinearLayout>(R.id.user_selection_list)
        userManager.allSignedInUsers.values.forEach { user ->
            list.addView(TextView(this).apply {
                text = user.username().orNull() ?: user.userId().orNull()
                setPadding(0, 24, 0, 24)
                setOnClickListener { onUserSelected(user.localId()) }
            })
        }
        list.isVisible = true
    }

    private fun onUserSelected(localUserId: UUID) {
        passcodeManager.setShowUserSelectionList(false)
        if (localUserId == userManager.activeUserId.orNull()) {
            findViewById<LinearLayout>(R.id.user_selection_list).isVisible = false
        } else {
            gripApplication.switchUser(localUserId)
        }
    }

    private fun verify(code: String) {
        lifecycleScope.launch {
            when (val result = verifyPasscodeUseCase.run(code)) {
                VerifyPasscodeResult.Success -> onPasscodeAccepted()
                is VerifyPasscodeResult.AttemptFailed -> {
                    passcode.text.clear()
                    message.text = resources.getQuantityString(
                        R.plurals.passcode_attempts_remaining,
                        result.attemptsRemaining,
                        result.attemptsRemaining,
                    )
                }
                VerifyPasscodeResult.SignOut -> {
                    val localUserId = userManager.activeUser.orElseThrow { IllegalStateException("No active user") }.localId
                    gripApplication.removeUser(localUserId, SignOutReason.ExceededPasscodeAttempts)
                }
            }
        }
    }

    private fun onPasscodeAccepted() {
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
        finishAffinity()
    }

    companion object {
        const val PASSCODE_LENGTH = 4

        fun createIntent(context: Context): Intent = Intent(context, PasscodeActivity::class.java)
    }
}
