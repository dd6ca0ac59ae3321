/*
 * Gives Zelle the id of the required current user, read again on each call. storeUserId discards
 * its argument, so the id always comes from that use case.
 */
package com.welnemex.grip.zelle.persistence

import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.zelle.core.common.model.UserId
import com.welnemex.zelle.core.common.persistence.UserIdStorage

class SqliteUserIdStorage(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) : UserIdStorage {
  override suspend fun getUserId(): UserId {
    return requireCurrentUserUseCase.run().welnemexId.let(::UserId)
  }

  override fun storeUserId(userId: UserId) = Unit
}
