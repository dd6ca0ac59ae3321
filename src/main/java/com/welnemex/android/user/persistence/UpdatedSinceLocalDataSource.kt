/*
 * Reads and saves a single payments updated-since instant, which may be null when read.
 */
package com.welnemex.android.user.persistence

import java.time.Instant

interface UpdatedSinceLocalDataSource {
    suspend fun getPaymentsUpdatedSince(): Instant?

    suspend fun updatePaymentsUpdatedSince(updatedSince: Instant)
}
