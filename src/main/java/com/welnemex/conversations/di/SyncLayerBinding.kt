/*
 * Gathers ten collaborators from the container and passes them positionally to SyncLayer. These
 * include the screen registry, change-processor factory, connectivity monitor, web socket,
 * reconnection policy, two schedulers, clock factory, logger and coroutine context. Same-typed
 * dependencies are told apart by tag: the two Scheduler lookups use "single" and "computation",
 * and the coroutine context uses "io". The other lookups pass null for the untagged binding.
 * Several of these collaborators come from bindings in this package, so the container must be able
 * to resolve them when this runs.
 */
package com.welnemex.conversations.di

import com.welnemex.conversations.common.util.DateTimeFactory
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.sync.ChangeProcessorFactory
import com.welnemex.conversations.sync.ReconnectionWaitTimePolicy
import com.welnemex.conversations.sync.ScreenRegistry
import com.welnemex.conversations.sync.SyncLayer
import com.welnemex.conversations.sync.network.ConnectivityMonitor
import com.welnemex.conversations.sync.network.ConversationsWebSocket
import io.reactivex.Scheduler
import kotlin.coroutines.CoroutineContext
import org.kodein.di.DKodeinAware
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein

/**
 * Creates the singleton [SyncLayer] from the instances bound in the module.
 */
internal object SyncLayerBinding: (NoArgSimpleBindingKodein<*>) -> SyncLayer {

    /**
     * Every invocation performs all ten lookups and constructs a new SyncLayer; this code keeps no
     * instance between calls.
     */
    override fun invoke(singleton: NoArgSimpleBindingKodein<*>): SyncLayer {

        // Throws ClassCastException if the context is not DKodeinAware.
        val aware = singleton as DKodeinAware

        val screenRegistry: ScreenRegistry = aware.dkodein.Instance(TT(SyncLayerScreenRegistryTypeRef()), null)
        val changeProcessorFactory: ChangeProcessorFactory = aware.dkodein.Instance(TT(SyncLayerChangeProcessorFactoryTypeRef()), null)
        val connectivityMonitor: ConnectivityMonitor = aware.dkodein.Instance(TT(SyncLayerConnectivityMonitorTypeRef()), null)
        val conversationsWebSocket: ConversationsWebSocket = aware.dkodein.Instance(TT(SyncLayerConversationsWebSocketTypeRef()), null)
        val reconnectionWaitTimePolicy: ReconnectionWaitTimePolicy = aware.dkodein.Instance(TT(SyncLayerReconnectionWaitTimePolicyTypeRef()), null)
        // Both schedulers share the Scheduler type, so the tag alone decides which binding is
        // returned; swapping tags would swap the schedulers passed to SyncLayer.
        val singleScheduler: Scheduler = aware.dkodein.Instance(TT(SyncLayerSingleSchedulerTypeRef()), "single")
        val computationScheduler: Scheduler = aware.dkodein.Instance(TT(SyncLayerComputationSchedulerTypeRef()), "computation")
        val dateTimeFactory: DateTimeFactory = aware.dkodein.Instance(TT(SyncLayerDateTimeFactoryTypeRef()), null)
        val logger: Logger = aware.dkodein.Instance(TT(SyncLayerLoggerTypeRef()), null)
        // The "io" tag selects the CoroutineContext here as well.
        val ioCoroutineContext: CoroutineContext = aware.dkodein.Instance(TT(SyncLayerIoCoroutineContextTypeRef()), "io")

        // Arguments are positional; singleScheduler and computationScheduler have the same type,
        // so a misordering here would still compile.
        return SyncLayer(
            screenRegistry,
            changeProcessorFactory,
            connectivityMonitor,
            conversationsWebSocket,
            reconnectionWaitTimePolicy,
            singleScheduler,
            computationScheduler,
            dateTimeFactory,
            logger,
            ioCoroutineContext
        )
    }

}
