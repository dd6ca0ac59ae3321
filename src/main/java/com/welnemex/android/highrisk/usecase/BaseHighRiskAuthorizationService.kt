/*
 * Runs a two-step high-risk authorization flow for the current user against HighRiskApi. The check
 * call asks whether a credential challenge is needed, and the request call submits a username and
 * password to get an elevated token. Both wait for the network response and turn its status code
 * into a result value. Statuses with no specific branch go to the shared error handler and become
 * GenericError. On success, the returned token is stored in the token data source together with a
 * timestamp from the time provider.
 */
package com.welnemex.android.highrisk.usecase

import arrow.core.Either
import arrow.core.getOrElse
import com.welnemex.android.highrisk.network.HighRiskApi
import com.welnemex.android.highrisk.network.NetworkCredentials
import com.welnemex.android.highrisk.network.NetworkHighRiskAuthorizationRequest
import com.welnemex.android.highrisk.network.NetworkHighRiskChallengeResponse
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.model.ForbiddenReason
import com.welnemex.android.network.model.ForbiddenResponseBody
import com.welnemex.android.network.model.reason
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.GripBus

class BaseHighRiskAuthorizationService(
  val api: HighRiskApi,
  val userId: () -> UserId,
  val tokenLocalDataSource: TokenLocalDataSource,
  val timeProvider: DateUtil.CurrentTimeProvider,
  val bus: GripBus,
  val errorHandler: DefaultApiErrorHandler
) : HighRiskAuthorizationService {

  override suspend fun checkHighRiskAuthorization(): HighRiskCheckResult {
    val response = api.highRiskAuthorizationCheck(
      userId = userId().id
    ).await()
    return when (response.code) {
      // A 202 means a challenge is required, and the body's challengeType picks the result. An
      // unknown type or a body that fails to parse gives GenericError without calling the error
      // handler.
      202 -> {
        Either.catch {
          response.body(NetworkHighRiskChallengeResponse.serializer())
        }.map {
          when (it.challengeType) {
            "MUST_VERIFY_USERNAME_PASSWORD" -> HighRiskCheckResult.MustVerifyUsernamePassword
            else -> HighRiskCheckResult.GenericError
          }
        }.getOrElse {
          HighRiskCheckResult.GenericError
        }
      }
      204 -> HighRiskCheckResult.NoChallenge
      else -> {
        errorHandler.handleResponse(response)
        HighRiskCheckResult.GenericError
      }
    }
  }

  override suspend fun requestHighRiskAuthorization(
    request: HighRiskAuthorizationRequest
  ): HighRiskRequestResult {
    val response = api.highRiskAuthorizationRequest(
      userId = userId().id,
      requestBody = request.toNetwork()
    ).await()
    return when (response.code) {
      204 -> {
        // The elevated token is returned in the Authorization header
        val highPriorityJwt = response.headers["Authorization"]
        // A 204 without an Authorization header has no token to store, so nothing is saved and the
        // call is reported as an error.
        if (highPriorityJwt == null) {
          HighRiskRequestResult.GenericError
        } else {
          // The token is stored before Success is returned, so it is already saved when a caller
          // sees Success.
          tokenLocalDataSource.updateHighPriorityJwt(
            highPriorityJwt = highPriorityJwt,
            issuedAt = timeProvider.elapsedRealtime()
          )
          HighRiskRequestResult.Success
        }
      }
      401 -> HighRiskRequestResult.Unauthorized
      // A 403 whose reason is Locked becomes Locked without calling the error handler. Any other
      // reason is passed to the handler, and a body that cannot be parsed returns GenericError
      // without calling it.
      403 -> {
        Either.catch {
          response.body(ForbiddenResponseBody.serializer())
        }.fold(
          ifLeft = { HighRiskRequestResult.GenericError },
          ifRight = {
            when (it.reason) {
              ForbiddenReason.Locked -> HighRiskRequestResult.Locked
              else -> {
                errorHandler.handleResponse(response)
                HighRiskRequestResult.GenericError
              }
            }
          }
        )
      }
      else -> {
        errorHandler.handleResponse(response)
        HighRiskRequestResult.GenericError
      }
    }
  }

  private fun HighRiskAuthorizationRequest.toNetwork(): NetworkHighRiskAuthorizationRequest {
    return NetworkHighRiskAuthorizationRequest(
      credentials = NetworkCredentials(
        username = this.username,
        password = this.password
      )
    )
  }
}
