/*
 * Gives Zelle the locally stored user's username. It returns Error when there is no stored user or
 * the username is null.
 */
package com.welnemex.grip.zelle.persistence

import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.zelle.core.common.persistence.GetUsernameResult
import com.welnemex.zelle.core.common.persistence.UsernameDataSource

class SqliteUserNameStorage(
  private val userLocalDataSource: UserLocalDataSource
) : UsernameDataSource {
  override suspend fun get(): GetUsernameResult {
    return userLocalDataSource.getUser()?.username?.let {
      GetUsernameResult.Success(it)
    } ?: GetUsernameResult.Error
  }
}
