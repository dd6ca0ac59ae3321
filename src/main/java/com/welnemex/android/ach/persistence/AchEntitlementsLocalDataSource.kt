package com.welnemex.android.ach.persistence

import com.welnemex.android.ach.model.AchEntitlements
import kotlinx.coroutines.flow.Flow

interface AchEntitlementsLocalDataSource {
    /**
     * Replaces the stored entitlements of the current user.
     */
    suspend fun setAchEntitlements(achEntitlements: AchEntitlements)

    /**
     * Emits the stored entitlements, null until a sync has stored some, and again on every change.
     */
    fun observe(): Flow<AchEntitlements?>
}
