package com.welnemex.android.dashboard.persistence

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardConfiguration
import kotlinx.coroutines.flow.Flow

/**
 * The cards the institution offers and the user's dashboard configuration, stored on the device.
 */
interface DashboardCardLocalDataSource {
    fun allAvailableDashboardCards(): Flow<List<DashboardCard>>

    fun userDashboardConfiguration(): Flow<DashboardConfiguration>

    suspend fun saveAvailableDashboardCards(cards: List<DashboardCard>)

    suspend fun saveUserDashboardConfiguration(configuration: DashboardConfiguration)
}
