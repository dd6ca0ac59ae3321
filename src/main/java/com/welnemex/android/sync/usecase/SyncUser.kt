/*
 * Refreshes the signed-in user's profile with an ETag and, only when the server sends a new copy,
 * brings three things in line: EULA acceptance, the stored user record and the stored encrypted
 * user id. An unchanged profile (304) ends the sync at once as a success. A bad code or an
 * unreadable body fails it before anything local changes. Otherwise the EULA step and the
 * encrypted-id step each report a Boolean, and the sync succeeds only if both are true.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import arrow.core.Either.Left
import arrow.core.Either.Right
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.user.model.EncryptedUserId
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.network.NetworkEncryptedUserIdResponse
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserDao
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.useragreement.model.EulaAcceptanceState
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.failureReason

class SyncUser(
  private val api: UserApi,
  private val userAgreementApi: UserAgreementApi,
  private val etagRepository: EtagRepository,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val userDao: UserDao,
  private val userManager: UserManager,
  private val eulaManager: EulaManager,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {

  suspend fun run(): SyncResult {
    val requireCurrentUser = requireCurrentUserUseCase.run()
    val userWelnemexId = requireCurrentUser.welnemexId
    val url = "${ApiServiceVariables.welnemexUrl}users/$userWelnemexId"
    val userEtag = etagRepository.getEtag(url)
    val userResponse = api.getUser(userWelnemexId, userEtag).await()
    // Every branch but a readable 200 body returns from run directly, so the when yields a UserVo
    // only in that case.
    val succeeded = when (userResponse.code) {
      // Returning here skips the EULA and encrypted-id checks, so they run only when the profile
      // changed.
      304 -> return SyncResult.Success
      200 -> {
        val userResponseVo = Either.catch { userResponse.body(UserVo::class.java) }
        when (userResponseVo) {
          is Left ->
            return SyncResult.Failed(
              failureReason = userResponseVo.value.failureReason(),
            )

          is Right -> userResponseVo.value
        }
      }

      else -> {
        defaultApiErrorHandler.handleResponse(userResponse)
        return userResponse.toFailedSync()
      }
    }.let {
      // Both steps run even if the EULA step fails, because each is evaluated into a value before
      // the && combines them.
      val eulaSuccess = updateEulaInformation(userWelnemexId, it)
      userDao.updateUser(it)
      val encryptedUserIdSyncSuccess = syncEncryptedUserId(userId = UserId(userWelnemexId))
      eulaSuccess && encryptedUserIdSyncSuccess
    }

    return if (succeeded) {
      SyncResult.Success
    } else {
      // The failure is built from the profile response, which had code 200, not from the EULA or
      // encrypted-id call that actually failed.
      userResponse.toFailedSync()
    }
  }

  /**
   * Only ACCEPTANCE_NEEDS_PERSISTED leads to a network call. Both other states return true, so a
   * user who still has to accept does not fail the sync.
   */
  private suspend fun updateEulaInformation(userWelnemexId: String, user: UserVo): Boolean {
    val eulaStatus = eulaManager.reconcileAcceptance(user.lastEulaAcceptedEulaId)
    return when (eulaStatus) {
      EulaAcceptanceState.ACCEPTANCE_NEEDS_PERSISTED -> {
        val updateEulaResponse = userAgreementApi.updateEulaAcceptance(
          welnemexId = userWelnemexId,
          eulaId = eulaManager.currentEula().eulaId,
        ).await()

        when (updateEulaResponse.code) {
          // Only 201 counts as the acceptance being stored; any other code is reported to the
          // error handler and yields false.
          201 -> true
          else -> false.also {
            defaultApiErrorHandler.handleResponse(updateEulaResponse)
          }
        }
      }
      EulaAcceptanceState.NO_ACTION_NEEDED -> true
      EulaAcceptanceState.USER_NEEDS_TO_ACCEPT -> true
    }
  }

  /**
   * Returns true when nothing needs fetching, either because no signed-in user exists for this id
   * or because that user already has an encrypted id.
   */
  private suspend fun syncEncryptedUserId(
    userId: UserId,
  ): Boolean {
    val signedInUser = userManager.getSignedInUser(userId)

    // No need to overwrite a stored key
    return when (signedInUser) {
      None -> true
      is Some -> {
        when (signedInUser.value.encryptedId) {
          is Some -> true
          else -> {
            val encryptedUserIdResponse = api.getEncryptedUserId(userId = userId.id).await()
            when (encryptedUserIdResponse.code) {
              200 -> {
                val encryptedUserIdResponseBody =
                  Either.catch { encryptedUserIdResponse.body(NetworkEncryptedUserIdResponse::class.java) }

                // A body that cannot be parsed returns false without calling the error handler,
                // unlike a non-200 code.
                when (encryptedUserIdResponseBody) {
                  is Left -> false
                  is Right -> {
                    // The parsed value is wrapped and stored, so later syncs find it in the Some
                    // branch and skip the request.
                    userDao.setUserEncryptedId(EncryptedUserId(encryptedUserIdResponseBody.value.encryptedUserId))
                    true
                  }
                }
              }
              else -> {
                false.also {
                  defaultApiErrorHandler.handleResponse(encryptedUserIdResponse)
                }
              }
            }
          }
        }
      }
    }
  }
}
