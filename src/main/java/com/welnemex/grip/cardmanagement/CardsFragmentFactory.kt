/*
 * Pairs each fragment class of the cards feature with a builder that passes it its constructor
 * dependencies. The providers are kept and only called inside the builders, so each view model
 * factory or travel notices component is obtained when its fragment is built, not when this
 * factory is created.
 */
package com.welnemex.grip.cardmanagement

import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsFragment
import com.welnemex.grip.cardmanagement.alertsandprotections.CardAlertsAndProtectionsViewModel
import com.welnemex.grip.travelnotice.TravelNoticesFragment
import com.welnemex.grip.travelnotice.di.TravelNoticesComponent
import javax.inject.Provider

/**
 * The cards part's screens: card management, a card's alerts & protections and the travel notices
 * (each with a travel notices component of its own).
 */
class CardsFragmentFactory(
    cardManagementDetailsViewModelFactory: Provider<CardManagementDetailsViewModel.Factory>,
    cardAlertsAndProtectionsViewModelFactory: Provider<CardAlertsAndProtectionsViewModel.Factory>,
    travelNoticesComponent: Provider<TravelNoticesComponent>,
) : FeatureFragmentFactory {
    /**
     * Each entry pairs a fragment class with a lambda that builds it. Nothing is taken from a
     * provider until that lambda runs.
     */
    override val classToFragmentPairs = listOf(
        to(CardManagementDetailsFragment::class.java) { CardManagementDetailsFragment(cardManagementDetailsViewModelFactory.get()) },
        to(CardAlertsAndProtectionsFragment::class.java) { CardAlertsAndProtectionsFragment(cardAlertsAndProtectionsViewModelFactory.get()) },
        to(TravelNoticesFragment::class.java) { TravelNoticesFragment(travelNoticesComponent.get()) },
    )
}
