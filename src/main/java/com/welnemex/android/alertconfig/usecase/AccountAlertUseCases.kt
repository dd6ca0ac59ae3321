/*
 * Use cases over the account alert repository, each reducing the repository result to a
 * screen-level result type. The single-alert, full-list and per-category-list use cases read
 * through the repository cache. The categories use case forces a refresh and counts active alerts
 * per category. A repository Failure becomes the use case's Failure, and so does a requested alert
 * type id that isn't found.
 */
package com.welnemex.android.alertconfig.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.model.isActive
import com.welnemex.android.alertconfig.presentation.AlertCategoryWithActiveAlertCount
import com.welnemex.android.alertconfig.repository.AccountAlertRepository

sealed class UpdateAccountAlertConfigResult {
    object Success : UpdateAccountAlertConfigResult()
    object Failure : UpdateAccountAlertConfigResult()
}

sealed class GetAccountAlertResult {
    data class Success(val alert: Alert) : GetAccountAlertResult()
    object Failure : GetAccountAlertResult()
}

sealed class GetAvailableAccountAlertCategoriesResult {
    data class Success(val categories: List<AlertCategoryWithActiveAlertCount>) : GetAvailableAccountAlertCategoriesResult()
    object Failure : GetAvailableAccountAlertCategoriesResult()
}

sealed class GetAvailableAccountAlertsResult {
    data class Success(val alerts: List<Alert>) : GetAvailableAccountAlertsResult()
    object Failure : GetAvailableAccountAlertsResult()
}

interface GetAvailableAccountAlertsUseCase {
    suspend fun getAlerts(accountId: AccountId): GetAvailableAccountAlertsResult
}

interface GetAccountAlertUseCase {
    suspend fun getAlert(accountId: AccountId, alertType: String): GetAccountAlertResult
}

/**
 * The implementation refreshes the repository cache entry, so later reads through the other use
 * cases find this load cached until another refresh or update drops it.
 */
interface GetAvailableAccountAlertCategoriesUseCase {
    /**
     * Reloads from the server, so counts shown after a change are current.
     */
    suspend fun getCategories(accountId: AccountId): GetAvailableAccountAlertCategoriesResult
}

interface GetAvailableAccountAlertsForCategoryUseCase {
    suspend fun getAlerts(accountId: AccountId, categoryId: String): GetAvailableAccountAlertsResult
}

/**
 * Passes the cached or freshly loaded alerts through unchanged.
 */
class GetAvailableAccountAlertsSingleUseCase(
    private val accountAlertRepository: AccountAlertRepository,
) : GetAvailableAccountAlertsUseCase {
    override suspend fun getAlerts(accountId: AccountId): GetAvailableAccountAlertsResult =
        when (val result = accountAlertRepository.getAvailableAlerts(accountId)) {
            is AvailableAccountAlertsDataSourceResult.Success -> GetAvailableAccountAlertsResult.Success(result.alerts)
            AvailableAccountAlertsDataSourceResult.Failure -> GetAvailableAccountAlertsResult.Failure
        }
}

class GetAccountAlertSingleUseCase(
    private val accountAlertRepository: AccountAlertRepository,
) : GetAccountAlertUseCase {
    /**
     * Example: with alerts of type ids A and B, asking for C gives Failure even though the load
     * succeeded; if two alerts share an id, the first one wins.
     */
    override suspend fun getAlert(accountId: AccountId, alertType: String): GetAccountAlertResult =
        when (val result = accountAlertRepository.getAvailableAlerts(accountId)) {
            is AvailableAccountAlertsDataSourceResult.Success ->
                result.alerts.firstOrNull { it.alertType.id == alertType }?.let(GetAccountAlertResult::Success)
                    ?: GetAccountAlertResult.Failure
            AvailableAccountAlertsDataSourceResult.Failure -> GetAccountAlertResult.Failure
        }
}

class GetAvailableAccountAlertCategoriesSingleUseCase(
    private val accountAlertRepository: AccountAlertRepository,
) : GetAvailableAccountAlertCategoriesUseCase {
    /**
     * Counts only alerts whose displayCategory equals the category id and that are active. For
     * example, alerts (c1 active, c1 inactive, c2 active) with categories c1, c2, c3 give counts
     * 1, 1, 0. Categories keep the server's order, and an alert whose category isn't listed adds
     * to no count.
     */
    override suspend fun getCategories(accountId: AccountId): GetAvailableAccountAlertCategoriesResult =
        when (val result = accountAlertRepository.refreshAvailableAlerts(accountId)) {
            is AvailableAccountAlertsDataSourceResult.Success -> GetAvailableAccountAlertCategoriesResult.Success(
                result.categories.map { category ->
                    AlertCategoryWithActiveAlertCount(
                        category = category,
                        activeAlertCount = result.alerts.count { it.displayCategory == category.id && it.isActive() },
                    )
                },
            )
            AvailableAccountAlertsDataSourceResult.Failure -> GetAvailableAccountAlertCategoriesResult.Failure
        }
}

class GetAvailableAccountAlertsForCategorySingleUseCase(
    private val accountAlertRepository: AccountAlertRepository,
) : GetAvailableAccountAlertsForCategoryUseCase {
    /**
     * Filters the cached alerts by display category id; an unknown category id gives an empty
     * Success, not Failure.
     */
    override suspend fun getAlerts(accountId: AccountId, categoryId: String): GetAvailableAccountAlertsResult =
        when (val result = accountAlertRepository.getAvailableAlerts(accountId)) {
            is AvailableAccountAlertsDataSourceResult.Success ->
                GetAvailableAccountAlertsResult.Success(result.alerts.filter { it.displayCategory == categoryId })
            AvailableAccountAlertsDataSourceResult.Failure -> GetAvailableAccountAlertsResult.Failure
        }
}
