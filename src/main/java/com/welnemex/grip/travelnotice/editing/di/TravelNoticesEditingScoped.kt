package com.welnemex.grip.travelnotice.editing.di

import javax.inject.Scope

/**
 * One instance for the travel notice editing screen's component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TravelNoticesEditingScoped
