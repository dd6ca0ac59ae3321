package com.welnemex.conversations.di

import io.ktor.client.HttpClient
import io.reactivex.Scheduler
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

public fun coreConfigurationModule(coreConfigurationProvider: CoreConfigurationProvider): Kodein.Module {
	return Kodein.Module(name = "ConversationsCoreConfiguration") {
		// Bound as a provider, so each retrieval reads the current value rather than one cached
		// when the container was built.
		bind<Boolean>(tag = "verboseHttpLogs") with provider { coreConfigurationProvider.verboseHttpLogs.invoke(this) }
		bind<Any?>() with provider { coreConfigurationProvider.provider2.invoke(this) }
		bind<Any?>() with provider { coreConfigurationProvider.provider3.invoke(this) }
		bind<Any?>() with provider { coreConfigurationProvider.provider4.invoke(this) }
		bind<Any?>() with singleton { coreConfigurationProvider.singleton1.invoke(this) }
		bind<Any?>() with singleton { coreConfigurationProvider.singleton2.invoke(this) }
		bind<Any?>() with singleton { coreConfigurationProvider.singleton3.invoke(this) }
		// As a singleton this is read once per container, so later changes to the source are not
		// seen.
		bind<Boolean>(tag = "certificatePinningEnabled") with singleton { coreConfigurationProvider.certificatePinningEnabled.invoke(this) }
		bind<HttpClient>() with singleton { coreConfigurationProvider.httpClient.invoke(this) }
		// Every retrieval returns the same Job, so cancelling it reaches every holder.
		bind<Job>(tag = "cancellation") with singleton { coreConfigurationProvider.cancellationJob.invoke(this) }
		// Kodein keys a binding by type and tag, so this "io" and the Scheduler "io" below do not
		// clash. A provider reruns its lambda on every retrieval.
		bind<CoroutineContext>(tag = "io") with provider { coreConfigurationProvider.ioContext.invoke(this) }
		bind<CoroutineContext>(tag = "ui") with provider { coreConfigurationProvider.uiContext.invoke(this) }
		bind<Scheduler>(tag = "io") with provider { coreConfigurationProvider.ioScheduler.invoke(this) }
		bind<Scheduler>(tag = "ui") with provider { coreConfigurationProvider.uiScheduler.invoke(this) }
		bind<Scheduler>(tag = "computation") with provider { coreConfigurationProvider.computationScheduler.invoke(this) }
		bind<Scheduler>(tag = "single") with provider { coreConfigurationProvider.singleScheduler.invoke(this) }
	}
}
