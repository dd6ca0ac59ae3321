/*
 * Builds the one SyncLayer and gives it three CoroutineChangeProcessor wrappers, one each around
 * the messages, alerts and user-preferences change processors. The three change processors come
 * from the unscoped methods below. Since syncLayer is @Singleton, Dagger builds each of them once
 * for it. All three take RequireCurrentUserUseCase, and the messages and preferences processors
 * also take DefaultApiErrorHandler. SyncLayer itself gets the connectivity monitor and schedulers,
 * while each wrapper gets the dispatchers and the back-off strategy.
 */
package com.welnemex.grip.module

import com.welnemex.android.alert.network.AlertNetworkService
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.alert.usecase.AlertsChangeProcessor
import com.welnemex.android.changeprocessor.BackOffStrategy
import com.welnemex.android.changeprocessor.CoroutineChangeProcessor
import com.welnemex.android.changeprocessor.SyncLayer
import com.welnemex.android.message.network.MessageApi
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.usecase.MessagesChangeProcessor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.network.UserApi
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UserPreferencesChangeProcessor
import com.welnemex.android.utils.ConnectivityMonitor
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class SyncLayerModule {

    @Singleton
    @Provides
    fun syncLayer(
        connectivityMonitor: ConnectivityMonitor,
        schedulers: SchedulerProvider,
        dispatchers: DispatcherProvider,
        messagesChangeProcessor: MessagesChangeProcessor,
        alertsChangeProcessor: AlertsChangeProcessor,
        userPreferencesChangeProcessor: UserPreferencesChangeProcessor
    ): SyncLayer {
        // One strategy shared by all three change processors
        val backOffStrategy = object : BackOffStrategy {
            // Linear back-off in milliseconds. Attempt 1 waits 1000, attempt 3 waits 3000, and
            // attempt 0 waits nothing. The Long literal makes the product a Long, so even
            // Int.MAX_VALUE times 1000 fits without overflow.
            override fun delayMillis(attempt: Int): Long = attempt * 1000L
        }
        // The wrappers are listed in the order messages, alerts, user preferences. Each gets the
        // same dispatchers and strategy but its own change processor.
        return SyncLayer(
            connectivityMonitor,
            schedulers,
            listOf(
                CoroutineChangeProcessor(
                    dispatchers,
                    messagesChangeProcessor,
                    backOffStrategy
                ),
                CoroutineChangeProcessor(
                    dispatchers,
                    alertsChangeProcessor,
                    backOffStrategy
                ),
                CoroutineChangeProcessor(
                    dispatchers,
                    userPreferencesChangeProcessor,
                    backOffStrategy
                )
            )
        )
    }

    /**
     * Unscoped, but its only shown consumer is the singleton syncLayer, so within that graph it is
     * built once.
     */
    @Provides
    fun messageChangeProcessor(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: MessageApi,
        messagesDataSource: MessageLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): MessagesChangeProcessor {
        return MessagesChangeProcessor(
            requireCurrentUserUseCase,
            api,
            messagesDataSource,
            defaultApiErrorHandler
        )
    }

    /**
     * Unlike the messages and preferences processors, this one takes no DefaultApiErrorHandler,
     * and it reaches the network through AlertNetworkService rather than an API type.
     */
    @Provides
    fun alertChangeProcessor(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        alertNetworkService: AlertNetworkService,
        alertLocalDataSource: AlertLocalDataSource
    ): AlertsChangeProcessor {
        return AlertsChangeProcessor(
            requireCurrentUserUseCase,
            alertNetworkService,
            alertLocalDataSource
        )
    }

    /**
     * Same shape as the messages processor: the current-user use case, an API, a local data source
     * and the error handler.
     */
    @Provides
    fun userPreferencesChangeProcessor(
        requireCurrentUserUseCase: RequireCurrentUserUseCase,
        api: UserApi,
        userPreferencesLocalDataSource: UserPreferencesLocalDataSource,
        defaultApiErrorHandler: DefaultApiErrorHandler
    ): UserPreferencesChangeProcessor {
        return UserPreferencesChangeProcessor(
            requireCurrentUserUseCase,
            api,
            userPreferencesLocalDataSource,
            defaultApiErrorHandler
        )
    }
}
