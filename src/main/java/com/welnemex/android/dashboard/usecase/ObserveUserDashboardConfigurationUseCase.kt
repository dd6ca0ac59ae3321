package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.persistence.DashboardCardLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

/**
 * This use case delivers the user the [UserDashboardConfiguration] that they have configured through the
 * card customization page. It subscribes to changes from four different streams: all available
 * dashboard cards, the user configurations, the primary institution, and whether the user is over
 * the account threshold.
 */
class ObserveUserDashboardConfigurationUseCase(
    private val dashboardCardLocalDataSource: DashboardCardLocalDataSource,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val isTablet: Boolean
) {
    fun observe(): Flow<UserDashboardConfiguration> {
        // Nothing is emitted until all four streams have emitted once. Null primary institutions
        // are filtered out, so there is no output while no primary institution exists.
        return combine(
            dashboardCardLocalDataSource.allAvailableDashboardCards(),
            dashboardCardLocalDataSource.userDashboardConfiguration(),
            observePrimaryInstitutionUseCase.observe().filterNotNull(),
            isUserOverAccountThresholdUseCase.observe()
        ) { allDashboardCardsTransaction, userDashboardConfiguration, institution, accountsOverThreshold ->
            val (userDashboardConfigs, accountMode, loanPaymentsEnabled, inAppAlertsEnabled) = userDashboardConfiguration

            // This is the list of available dashboard configurations that hold a valid card, one
            // of the cards the institution has and the configuration for it including layout size.
            val availableDashboardCardConfiguration = userDashboardConfigs
                .mapNotNull { (cardId, configuration) ->
                    val existingCard = allDashboardCardsTransaction.firstOrNull { card -> card.id == cardId }
                    // Transactions cards are hidden while the user is over the account threshold.
                    if (existingCard?.type == DashboardCardType.TRANSACTIONS && accountsOverThreshold) {
                        return@mapNotNull null
                    }

                    // Configurations whose card id matches no available card are dropped.
                    existingCard?.let { card ->
                        UserDashboardCardConfiguration(
                            card = card,
                            size = configuration
                        )
                    }
                }

            val availableDashboardCardConfigurationWithAd = addAdCard(availableDashboardCardConfiguration, institution.abilities.adsEnabled)
            UserDashboardConfiguration(
                availableDashboardCardConfigurationWithAd,
                accountMode,
                loanPaymentsEnabled,
                inAppAlertsEnabled
            )
        }
    }

    private fun addAdCard(
        cards: List<UserDashboardCardConfiguration>,
        adsEnabled: Boolean
    ): List<UserDashboardCardConfiguration> {
        if (!adsEnabled) return cards

        val maxIndex = 2

        val numCards = cards.count()
        // Inserts the ad at index 2 on phones and 3 on tablets, capped at the card count so it
        // appends to short lists. With 5 cards on a phone the ad becomes the third item; with 1
        // card it lands at index 1; with 0 cards it is the only item.
        val adIndex = minOf(numCards, if (isTablet) maxIndex + 1 else maxIndex)

        val newCard = UserDashboardCardConfiguration(
            card = DashboardCard.DashboardAdCard(
                id = DashboardCardId("AdId")
            ),
            size = DashboardCardSize.SMALL
        )
        // Adds to a copy, so the incoming list is left unchanged.
        return cards.toMutableList().apply {
            add(adIndex, newCard)
        }
    }
}
