/*
 * Passes every DashboardCardLocalDataSource call straight through to DashboardCardDao: reads
 * return the DAO's Flows unchanged, and saves replace the stored data.
 */
package com.welnemex.android.database.dashboard

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.persistence.DashboardCardDao
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import kotlinx.coroutines.flow.Flow

class SqliteDashboardCardLocalDataSource(
    private val dashboardCardDao: DashboardCardDao,
) : DashboardCardLocalDataSource {
    override fun allAvailableDashboardCards(): Flow<List<DashboardCard>> = dashboardCardDao.observeAvailableDashboardCards()

    override fun userDashboardConfiguration(): Flow<DashboardConfiguration> = dashboardCardDao.observeDashboardConfiguration()

    /**
     * These suspend saves run the DAO's blocking transaction on the calling coroutine's thread;
     * nothing here switches dispatcher.
     */
    override suspend fun saveAvailableDashboardCards(cards: List<DashboardCard>) =
        dashboardCardDao.replaceAvailableDashboardCards(cards)

    override suspend fun saveUserDashboardConfiguration(configuration: DashboardConfiguration) =
        dashboardCardDao.replaceDashboardConfiguration(configuration)
}
