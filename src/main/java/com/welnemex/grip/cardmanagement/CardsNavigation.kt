/*
 * Registers the three cards destinations in a navigation graph, each by its destination id and
 * bound to its fragment class.
 */
package com.welnemex.grip.cardmanagement

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.android.paymentcard.navigation.TravelNoticesDestinations
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsFragment
import com.welnemex.grip.travelnotice.TravelNoticesFragment

/** The card management, card alerts & protections and travel notices destinations. */
fun NavGraphBuilder.cardsNavigation() {
    // These fragments take constructor arguments, so the default fragment factory can't create
    // them.
    fragment<CardManagementDetailsFragment>(PaymentCardDestinations.CardDetails.id)
    fragment<CardAlertsAndProtectionsFragment>(PaymentCardDestinations.CardAlertsAndProtections.id)
    fragment<TravelNoticesFragment>(TravelNoticesDestinations.TravelNotices.id)
}
