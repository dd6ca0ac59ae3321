/*
 * Models the three kinds of dashboard card as a sealed class, so a when over them needs no else
 * branch. Standard cards take their type and sizes from the server. Ad and plugin cards fix their
 * type in a getter, so the type always matches the subclass.
 */
package com.welnemex.android.dashboard.model

import com.welnemex.android.dashboard.network.CardAction

/**
 * A card the institution offers for the dashboard.
 */
sealed class DashboardCard {
    abstract val id: DashboardCardId
    abstract val type: DashboardCardType

    data class DashboardStandardCard(
        override val id: DashboardCardId,
        override val type: DashboardCardType,
        val title: String,
        val heading: String,
        val defaultSize: DashboardCardSize,
        val possibleSizes: Set<DashboardCardSize>,
    ) : DashboardCard()

    data class DashboardAdCard(
        override val id: DashboardCardId,
    ) : DashboardCard() {
        override val type: DashboardCardType get() = DashboardCardType.AD
    }

    data class DashboardPluginCard(
        override val id: DashboardCardId,
        val title: String,
        val institutionLinkId: String,
        val initialHeight: Int,
        val cardAction: CardAction?,
    ) : DashboardCard() {
        override val type: DashboardCardType get() = DashboardCardType.PLUGIN_FRAMEWORK
    }
}
