package com.welnemex.grip.module

import javax.inject.Qualifier

/**
 * Marks the application [android.content.Context], as opposed to an activity's.
 */
@Qualifier
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
