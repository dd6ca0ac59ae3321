/*
 * Watches each response for 401 and 403 statuses, reports them to the error handler on the UI
 * scheduler, and returns the response unchanged. A 403 body is parsed for an error code: 22 and 25
 * each trigger their own handler, and other codes are ignored.
 */
package com.welnemex.conversations.common.network

import arrow.core.nonFatalOrThrow
import com.welnemex.conversations.common.util.Logger
import com.google.gson.Gson
import io.reactivex.Scheduler
import okhttp3.Interceptor
import okhttp3.Response

class ConversationApiErrorInterceptor(
  private val conversationsApiErrorHandler: ConversationsApiErrorHandler,
  private val gson: Gson,
  private val logger: Logger,
  private val uiScheduler: Scheduler,
) : Interceptor {
  override fun intercept(chain: Interceptor.Chain): Response {
    val response = chain.proceed(chain.request())

    when(response.code) {
      401 -> {
        runOnUiThread(conversationsApiErrorHandler::onUnauthorizedError)
      }
      403 -> {
        // peekBody copies the body without consuming it, so code further up the chain can still
        // read the response.
        val responseBody = response.peekBody(Long.MAX_VALUE).string()
        try {
          val forbiddenApiResponse = gson.fromJson(responseBody, ForbiddenApiResponse::class.java)

          val errorCode = forbiddenApiResponse?.errorCode
          if (errorCode == 22) {
            runOnUiThread(conversationsApiErrorHandler::onForbiddenError)
          } else if (errorCode == 25) {
            runOnUiThread(conversationsApiErrorHandler::onIncorrectTotpCode)
          }

        } catch (e: Exception) {
          // nonFatalOrThrow rethrows fatal errors, so only the others, such as malformed JSON, are
          // logged.
          logger.logError(e.nonFatalOrThrow())
        }
      }
    }
    return response
  }

  private fun runOnUiThread(method: () -> Unit) {
    uiScheduler.scheduleDirect(method)
  }

  data class ForbiddenApiResponse(
    val errorCode: Int
  )
}
