package com.welnemex.conversations.common.network

import com.google.gson.Gson
import io.reactivex.Single
import io.reactivex.SingleSource

enum class Environment { UAT, PRODUCTION }

/** What the host does when the server refuses the user. Called on the ui thread. */
interface ConversationsApiErrorHandler {
    fun onUnauthorizedError()
    fun onForbiddenError()
    fun onIncorrectTotpCode()
}

/** Lets the host track the SDK's requests alongside its own. */
interface NetworkTaskRegistry {
    fun <T> registerNetworkTask(task: Single<T>): SingleSource<T>
}

/** A server answer: the status code and the body, read as JSON on demand. */
class WelnemexResponse(val code: Int, private val bodyText: String, private val gson: Gson) {
    fun <T> body(type: Class<T>): T = gson.fromJson(bodyText, type)
}

data class StringWrapper(val value: String)

data class TOTPConfig(val secret: String, val interval: Int)
