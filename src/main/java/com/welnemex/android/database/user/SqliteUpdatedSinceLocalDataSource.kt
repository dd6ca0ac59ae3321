package com.welnemex.android.database.user

import com.welnemex.android.user.persistence.UpdatedSinceLocalDataSource
import com.welnemex.android.user.persistence.UserDao
import java.time.Instant

/**
 * The payments sync mark, kept in epoch milliseconds on the user row.
 */
class SqliteUpdatedSinceLocalDataSource(private val userDao: UserDao) : UpdatedSinceLocalDataSource {
    override suspend fun getPaymentsUpdatedSince(): Instant? = userDao.readPaymentsUpdatedSince()?.let(Instant::ofEpochMilli)

    override suspend fun updatePaymentsUpdatedSince(updatedSince: Instant) =
        userDao.updatePaymentsUpdatedSince(updatedSince.toEpochMilli())
}
