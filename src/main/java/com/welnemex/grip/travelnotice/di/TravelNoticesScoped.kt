package com.welnemex.grip.travelnotice.di

import javax.inject.Scope

/**
 * One instance for the travel notice screens' component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TravelNoticesScoped
