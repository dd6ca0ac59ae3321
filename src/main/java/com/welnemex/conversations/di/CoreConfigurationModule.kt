/*
 * Turns host configuration into Kodein bindings for the library core. CoreConfigurationModule
 * passes seven members straight through from an AppConfigurationProvider and builds the rest
 * itself: a date-time factory, a connectivity monitor, a cancellation Job, coroutine dispatchers
 * and RxJava schedulers. coreConfigurationModule then registers each lambda of any
 * CoreConfigurationProvider in a named module, invoking it with the binding's own DKodeinAware
 * receiver so the lambda can resolve other instances.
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import org.kodein.di.DKodeinAware
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

/**
 * The forwarding getters return the host's own lambda objects unwrapped, so the host's factory
 * code is what runs when a binding is resolved.
 */
internal class CoreConfigurationModule(private val appConfigurationProvider: AppConfigurationProvider) : CoreConfigurationProvider {
    override val logger: DKodeinAware.() -> Logger
        get() = appConfigurationProvider.logger
    override val certificatePinningEnabled: DKodeinAware.() -> Boolean
        get() = appConfigurationProvider.certificatePinningEnabled
    override val environment: DKodeinAware.() -> Environment
        get() = appConfigurationProvider.environment
    override val conversationsApiErrorHandler: DKodeinAware.() -> ConversationsApiErrorHandler
        get() = appConfigurationProvider.conversationsApiErrorHandler
    override val networkTaskRegistry: DKodeinAware.() -> NetworkTaskRegistry
        get() = appConfigurationProvider.networkTaskRegistry
    override val verboseHttpLogs: DKodeinAware.() -> Boolean
        get() = appConfigurationProvider.verboseHttpLogs
    override val httpClient: DKodeinAware.() -> HttpClient
        get() = appConfigurationProvider.httpClient

    /**
     * Unlike the forwarded members, these getters build a new lambda on each read, and each
     * invocation creates a new instance; the singleton bindings below keep only the first one.
     */
    override val dateTimeFactory: DKodeinAware.() -> DateTimeFactory
        get() = { DateTimeFactory() }
    override val connectivityMonitor: DKodeinAware.() -> ConnectivityMonitor
        get() = { ConnectivityMonitor() }

    /**
     * A new Job per invocation, but it is bound as a singleton under the cancellation tag, so the
     * container hands out one shared Job.
     */
    override val cancellationJob: DKodeinAware.() -> Job
        get() = { Job() }

    /**
     * Dispatchers.IO and Dispatchers.Main are shared objects, so the provider bindings return the
     * same contexts on every lookup.
     */
    override val ioContext: DKodeinAware.() -> CoroutineContext
        get() = { Dispatchers.IO }
    override val uiContext: DKodeinAware.() -> CoroutineContext
        get() = { Dispatchers.Main }
    override val ioScheduler: DKodeinAware.() -> Scheduler
        get() = { Schedulers.io() }
    override val uiScheduler: DKodeinAware.() -> Scheduler
        get() = { AndroidSchedulers.mainThread() }
    override val computationScheduler: DKodeinAware.() -> Scheduler
        get() = { Schedulers.computation() }
    override val singleScheduler: DKodeinAware.() -> Scheduler
        get() = { Schedulers.single() }
}

/**
 * Takes any CoreConfigurationProvider, not only CoreConfigurationModule, so another implementation
 * can replace every default built in that class.
 */
public fun coreConfigurationModule(coreConfigurationProvider: CoreConfigurationProvider): Kodein.Module {
	return Kodein.Module(name = "ConversationsCoreConfiguration") {
		// Provider bindings re-run their lambda on every lookup, so the verbose flag, environment,
		// error handler and task registry are read fresh each time. The two Boolean bindings
		// differ only by tag, so a lookup without the matching tag matches neither.
		bind<Boolean>(tag = "verboseHttpLogs") with provider { coreConfigurationProvider.verboseHttpLogs.invoke(this) }
		bind<Environment>() with provider { coreConfigurationProvider.environment.invoke(this) }
		bind<ConversationsApiErrorHandler>() with provider { coreConfigurationProvider.conversationsApiErrorHandler.invoke(this) }
		bind<NetworkTaskRegistry>() with provider { coreConfigurationProvider.networkTaskRegistry.invoke(this) }
		// Singleton bindings run their lambda once per container and reuse the result.
		bind<Logger>() with singleton { coreConfigurationProvider.logger.invoke(this) }
		bind<DateTimeFactory>() with singleton { coreConfigurationProvider.dateTimeFactory.invoke(this) }
		bind<ConnectivityMonitor>() with singleton { coreConfigurationProvider.connectivityMonitor.invoke(this) }
		// Pinning is fixed at the first lookup, whereas verboseHttpLogs above is evaluated again
		// on each retrieval.
		bind<Boolean>(tag = "certificatePinningEnabled") with singleton { coreConfigurationProvider.certificatePinningEnabled.invoke(this) }
		bind<HttpClient>() with singleton { coreConfigurationProvider.httpClient.invoke(this) }
		bind<Job>(tag = "cancellation") with singleton { coreConfigurationProvider.cancellationJob.invoke(this) }
		// The io and ui tags repeat across CoroutineContext and Scheduler; Kodein keys a binding
		// on type plus tag, so these do not clash.
		bind<CoroutineContext>(tag = "io") with provider { coreConfigurationProvider.ioContext.invoke(this) }
		bind<CoroutineContext>(tag = "ui") with provider { coreConfigurationProvider.uiContext.invoke(this) }
		bind<Scheduler>(tag = "io") with provider { coreConfigurationProvider.ioScheduler.invoke(this) }
		bind<Scheduler>(tag = "ui") with provider { coreConfigurationProvider.uiScheduler.invoke(this) }
		bind<Scheduler>(tag = "computation") with provider { coreConfigurationProvider.computationScheduler.invoke(this) }
		bind<Scheduler>(tag = "single") with provider { coreConfigurationProvider.singleScheduler.invoke(this) }
	}
}
