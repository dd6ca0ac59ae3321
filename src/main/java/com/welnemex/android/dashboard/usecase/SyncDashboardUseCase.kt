/*
 * Fetches the current user's dashboard configuration and stores both the offered cards and the
 * user's card layout in the local data source. A 200 reply is parsed, and any card that fails to
 * convert is logged and dropped without failing the whole sync. If parsing fails or the status is
 * not 200, the sync returns Failure. Before it does, if the stored layout is still the default, it
 * builds fallback cards from the primary institution's abilities and saves them as both the
 * available cards and the layout.
 */
package com.welnemex.android.dashboard.usecase

import arrow.core.Either
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardConfiguration
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.network.DashboardApi
import com.welnemex.android.dashboard.network.NetworkDashboardCard
import com.welnemex.android.dashboard.network.NetworkDashboardConfigurationResponse
import com.welnemex.android.dashboard.network.toDomain
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.failureReason
import kotlinx.coroutines.flow.first

class SyncDashboardUseCase(
    private val api: DashboardApi,
    private val dashboardCardLocalDataSource: DashboardCardLocalDataSource,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {

    /**
     * Failure carries a readable reason taken from either the thrown error or the HTTP response.
     */
    sealed class Result {
        object Success : Result()
        data class Failure(val failureReason: String) : Result()
    }

    suspend fun run(): Result {
        // The user is resolved before any network call, because its welnemexId keys the
        // configuration request.
        val welnemexId = requireCurrentUserUseCase.run().welnemexId

        val response = api.getDashboardConfiguration(welnemexId).await()

        // Only a 200 reply is parsed; every other status goes to the else branch.
        return if (response.code == 200) {
            // Either.catch turns a deserialization exception into Left, so a malformed 200 body
            // still ends in saveDefaultCards and a Failure instead of throwing out of run.
            Either.catch { response.body(NetworkDashboardConfigurationResponse::class.java) }
                .fold(
                    ifLeft = { error ->
                        saveDefaultCards()
                        Result.Failure(error.failureReason())
                    },
                    ifRight = { result: NetworkDashboardConfigurationResponse ->
                        val availableCards = result.availableCards.mapNotNull { card ->
                            toNullableDomain(card)
                        }
                        dashboardCardLocalDataSource.saveAvailableDashboardCards(availableCards)

                        val userConfig = result.configuration.toDomain()
                        dashboardCardLocalDataSource.saveUserDashboardConfiguration(userConfig)
                        Result.Success
                    }
                )
        } else {
            // Fallback cards are saved before the error handler runs, so the local dashboard is
            // filled even when the server answers with an error.
            saveDefaultCards()
            defaultApiErrorHandler.handleResponse(response)
            Result.Failure(response.failureReason())
        }
    }

    // If the device can't talk to the server for whatever reason, and the current user configuration is
    // the default, we can be more generous and fill in the default cards based on available primary institution abilities.
    private suspend fun saveDefaultCards() {
        // first() takes only the currently stored configuration and does not keep collecting the
        // flow.
        val userConfiguration = dashboardCardLocalDataSource.userDashboardConfiguration().first()
        // A layout the user has customized is left untouched; only the default configuration is
        // replaced.
        if (userConfiguration.isDefaultConfig) {
            val abilities = requirePrimaryInstitutionUseCase.run().abilities
            // The transfers card appears when either schedulable or account-to-account transfers
            // are enabled.
            val availableCards = defaultCards(
                areTransfersEnabled = abilities.schedulableTransfers || abilities.accountToAccountEnabled,
                arePaymentsEnabled = abilities.billPayEnabled,
                isCardManagementEnabled = abilities.paymentCardManagement,
                areDepositsEnabled = abilities.rdcEnabled
            )
            dashboardCardLocalDataSource.saveAvailableDashboardCards(availableCards)
            // Every fallback card enters the layout at LARGE size, in defaultCards order, while
            // the configuration's other fields are kept through copy.
            val newConfiguration = userConfiguration.copy(
                cards = availableCards.map { card ->
                    DashboardCardConfiguration(
                        id = card.id,
                        size = DashboardCardSize.LARGE
                    )
                }
            )
            dashboardCardLocalDataSource.saveUserDashboardConfiguration(newConfiguration)
        }
    }

    /**
     * Three cards are always present, and each of the other four is added only when its flag is
     * true. For example, with only payments and deposits on, the result is transactions, support,
     * messages, payments and deposits.
     */
    private fun defaultCards(
        areTransfersEnabled: Boolean,
        arePaymentsEnabled: Boolean,
        isCardManagementEnabled: Boolean,
        areDepositsEnabled: Boolean
    ): List<DashboardCard> = listOf(
        defaultCard("default-transactions-card-id", DashboardCardType.TRANSACTIONS, "Transactions"),
        defaultCard("default-support-card-id", DashboardCardType.SUPPORT, "Support"),
        defaultCard("default-messages-card-id", DashboardCardType.MESSAGES, "Messages"),
        if (areTransfersEnabled) defaultCard("default-transfers-card-id", DashboardCardType.TRANSFERS, "Transfers") else null,
        if (arePaymentsEnabled) defaultCard("default-payments-card-id", DashboardCardType.PAYMENTS, "Payments") else null,
        if (isCardManagementEnabled) defaultCard("default-cardManagement-card-id", DashboardCardType.CARD_MANAGEMENT, "Manage cards") else null,
        if (areDepositsEnabled) defaultCard("default-deposits-card-id", DashboardCardType.REMOTE_DEPOSITS, "Deposit checks") else null,
    ).filterNotNull()

    /**
     * The title doubles as the heading, and LARGE is both the default size and the only allowed
     * size.
     */
    private fun defaultCard(id: String, type: DashboardCardType, title: String): DashboardCard = DashboardCard.DashboardStandardCard(
        id = DashboardCardId(id),
        type = type,
        title = title,
        heading = title,
        defaultSize = DashboardCardSize.LARGE,
        possibleSizes = setOf(DashboardCardSize.LARGE)
    )

    private fun toNullableDomain(networkDashboardCard: NetworkDashboardCard): DashboardCard? {
        return try {
            networkDashboardCard.toDomain()
        } catch (exception: Exception) {
            Logs.logException("usecase", exception)
            null
        }
    }
}
