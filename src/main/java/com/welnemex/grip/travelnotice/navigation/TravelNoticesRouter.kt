package com.welnemex.grip.travelnotice.navigation

/**
 * One per travel notices component (`@TravelNoticesScoped`); the travel notice screens' view model
 * factories share it.
 */
class TravelNoticesRouter
