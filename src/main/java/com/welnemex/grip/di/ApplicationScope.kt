package com.welnemex.grip.di

import javax.inject.Scope

/**
 * One instance for the whole app process. The per-user session graph below it is @Singleton.
 */
@Scope
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationScope
