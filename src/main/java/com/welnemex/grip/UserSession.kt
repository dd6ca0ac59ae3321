package com.welnemex.grip

import com.welnemex.grip.di.UserSessionComponent
import kotlinx.coroutines.Job
import org.kodein.di.LazyKodein

/**
 * One local user's session: its Dagger graph, its conversations Kodein and the jobs that end it.
 */
data class UserSession(
    val userSessionComponent: UserSessionComponent,
    val kodein: LazyKodein,
    val shutdownJob: Job? = null,
    val unauthorizedJob: Job? = null,
    val cancelJob: Job? = null,
)
