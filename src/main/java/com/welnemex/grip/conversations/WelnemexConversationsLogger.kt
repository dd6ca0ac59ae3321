package com.welnemex.grip.conversations

import com.welnemex.android.utils.Logs
import com.welnemex.conversations.common.util.Logger

/** The SDK's log lines go to the app's loggers under one tag. */
class WelnemexConversationsLogger : Logger {
    override fun log(message: String) = Logs.logMessage(TAG, message)

    override fun logError(throwable: Throwable) = Logs.logException(TAG, throwable)

    private companion object {
        const val TAG = "conversations"
    }
}
