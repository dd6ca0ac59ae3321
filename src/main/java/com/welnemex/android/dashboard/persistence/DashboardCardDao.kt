/*
 * Storage for offered cards and the user's configuration. Observe methods return flows, while
 * replace methods overwrite the stored value and are not suspend functions.
 */
package com.welnemex.android.dashboard.persistence

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardConfiguration
import kotlinx.coroutines.flow.Flow

interface DashboardCardDao {
    fun observeAvailableDashboardCards(): Flow<List<DashboardCard>>

    fun observeDashboardConfiguration(): Flow<DashboardConfiguration>

    fun replaceAvailableDashboardCards(cards: List<DashboardCard>)

    fun replaceDashboardConfiguration(configuration: DashboardConfiguration)
}
