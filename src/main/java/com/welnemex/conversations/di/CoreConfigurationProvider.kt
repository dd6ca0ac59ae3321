/*
 * Defines the full set of core dependencies that coreConfigurationModule binds into Kodein: the
 * seven host-supplied network and logging values plus a date-time factory, connectivity
 * monitoring, cancellation, coroutine contexts and RxJava schedulers. Every member is a lambda
 * with a DKodeinAware receiver and is invoked inside the scope of its binding.
 * CoreConfigurationModule implements it by forwarding to an AppConfigurationProvider and building
 * the remainder.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.network.ConversationsApiErrorHandler
import com.welnemex.conversations.common.network.Environment
import com.welnemex.conversations.common.network.NetworkTaskRegistry
import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.network.ConnectivityMonitor

import io.ktor.client.HttpClient
import io.reactivex.Scheduler

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

import org.kodein.di.DKodeinAware

interface CoreConfigurationProvider {
    val logger: DKodeinAware.() -> Logger

    val certificatePinningEnabled: DKodeinAware.() -> Boolean
    val environment: DKodeinAware.() -> Environment

    val conversationsApiErrorHandler: DKodeinAware.() -> ConversationsApiErrorHandler
    val networkTaskRegistry: DKodeinAware.() -> NetworkTaskRegistry
    val verboseHttpLogs: DKodeinAware.() -> Boolean
    val httpClient: DKodeinAware.() -> HttpClient

    val dateTimeFactory: DKodeinAware.() -> DateTimeFactory
    val connectivityMonitor: DKodeinAware.() -> ConnectivityMonitor

    /**
     * Bound as a singleton under the cancellation tag, so whatever Job this lambda returns first
     * is shared across the container.
     */
    val cancellationJob: DKodeinAware.() -> Job

    val ioContext: DKodeinAware.() -> CoroutineContext
    val uiContext: DKodeinAware.() -> CoroutineContext

    val ioScheduler: DKodeinAware.() -> Scheduler
    val uiScheduler: DKodeinAware.() -> Scheduler
    val computationScheduler: DKodeinAware.() -> Scheduler
    val singleScheduler: DKodeinAware.() -> Scheduler
}
