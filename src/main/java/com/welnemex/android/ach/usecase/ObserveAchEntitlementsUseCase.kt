/*
 * Exposes the local data source's entitlements flow unchanged, adding no network call, default
 * value or filtering of its own.
 */
package com.welnemex.android.ach.usecase

import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import kotlinx.coroutines.flow.Flow

class ObserveAchEntitlementsUseCase(
    private val achEntitlementsLocalDataSource: AchEntitlementsLocalDataSource,
) {
    fun observe(): Flow<AchEntitlements?> = achEntitlementsLocalDataSource.observe()
}
