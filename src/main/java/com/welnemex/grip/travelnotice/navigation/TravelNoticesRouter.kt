package com.welnemex.grip.travelnotice.navigation

import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.paymentcard.model.CardId

/**
 * One per travel notices component (`@TravelNoticesScoped`); the travel notice screens' view model
 * factories share it, and the travel notices screen shows the [routes] its screens take.
 */
class TravelNoticesRouter {
    sealed class Route {
        object Creation : Route()
        data class Editing(val cardId: CardId) : Route()
        object Back : Route()
    }

    val routes = SingleLiveEvent<Route>()

    fun openCreation() {
        routes.value = Route.Creation
    }

    fun openEditing(cardId: CardId) {
        routes.value = Route.Editing(cardId)
    }

    fun back() {
        routes.value = Route.Back
    }
}
