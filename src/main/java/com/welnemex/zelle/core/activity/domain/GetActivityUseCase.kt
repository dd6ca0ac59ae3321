/*
 * Loads the activity list for the stored user id from the activity service and returns that result
 * unchanged; a non-fatal exception, including one from reading the user id, becomes
 * GetActivityResult.Error.
 */
package com.welnemex.zelle.core.activity.domain

import arrow.core.nonFatalOrThrow
import com.welnemex.zelle.core.activity.network.GetActivityResult
import com.welnemex.zelle.core.activity.network.ZelleActivityService
import com.welnemex.zelle.core.common.domain.SuspendUseCase
import com.welnemex.zelle.core.common.persistence.UserIdStorage

class GetActivityUseCase(
  private val service: ZelleActivityService,
  private val userIdStorage: UserIdStorage
) : SuspendUseCase<Unit, GetActivityResult> {

  override suspend fun run(params: Unit): GetActivityResult =
    try {
      // For example, an IOException thrown here reaches the caller as GetActivityResult.Error.
      service.getActivity(userIdStorage.getUserId())
    } catch (e: Throwable) {
      // Fatal throwables are rethrown; any other failure is reported as a generic error.
      e.nonFatalOrThrow()
      GetActivityResult.Error
    }
}
