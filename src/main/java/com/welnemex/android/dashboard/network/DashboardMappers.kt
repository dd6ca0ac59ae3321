/*
 * Converts dashboard data between the network shapes and the app's models. Card types, sizes and
 * account modes travel as strings and are parsed with enum valueOf, so an unknown name throws
 * IllegalArgumentException. The reverse direction writes each enum's name. As a result, a
 * configuration mapped to the network and back keeps its values.
 */
package com.welnemex.android.dashboard.network

import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardConfiguration
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.model.DashboardConfiguration

/**
 * Throws IllegalArgumentException for a type or size this app doesn't know.
 */
fun NetworkDashboardCard.toDomain(): DashboardCard {
    val cardId = DashboardCardId(id)
    // A type string of "AD" gives an ad card and "PLUGIN_FRAMEWORK" gives a plugin card. Every
    // other known type, such as "TRANSFERS", becomes a standard card carrying that type.
    return when (DashboardCardType.valueOf(type)) {
        DashboardCardType.AD -> DashboardCard.DashboardAdCard(cardId)
        // Plugin cards copy title, link id, initial height and action straight from the network
        // card. Their description, default size and available sizes are not read.
        DashboardCardType.PLUGIN_FRAMEWORK -> DashboardCard.DashboardPluginCard(
            id = cardId,
            title = title,
            institutionLinkId = institutionLinkId,
            initialHeight = initialHeight,
            cardAction = cardAction,
        )
        else -> DashboardCard.DashboardStandardCard(
            id = cardId,
            type = DashboardCardType.valueOf(type),
            title = title,
            heading = description,
            defaultSize = DashboardCardSize.valueOf(defaultSize),
            possibleSizes = availableSizes.toDomain(),
        )
    }
}

/**
 * Each true flag adds its size. For example, small true and large false gives {SMALL}, and both
 * false gives an empty set.
 */
fun NetworkAvailableDashboardCardSizes.toDomain(): Set<DashboardCardSize> = listOfNotNull(
    DashboardCardSize.SMALL.takeIf { small },
    DashboardCardSize.LARGE.takeIf { large },
).toSet()

/**
 * A card size or account mode outside the enums throws, so a single bad entry fails the whole
 * configuration.
 */
fun NetworkDashboardConfiguration.toDomain(): DashboardConfiguration = DashboardConfiguration(
    cards = cards.map { DashboardCardConfiguration(DashboardCardId(it.id), DashboardCardSize.valueOf(it.size)) },
    mode = DashboardAccountMode.valueOf(accountMode),
    shiftLastPositionRight = shiftLastPositionRight,
    isDefaultConfig = isDefault,
)

fun DashboardConfiguration.toNetwork(): NetworkDashboardConfiguration = NetworkDashboardConfiguration(
    cards = cards.map { NetworkDashboardCardConfiguration(it.id.id, it.size.name) },
    accountMode = mode.name,
    shiftLastPositionRight = shiftLastPositionRight,
    isDefault = isDefaultConfig,
)
