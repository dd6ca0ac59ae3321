/*
 * Singleton that listens on the app bus for account-creation events and runs each one as a
 * background task, posting any failure back on the bus.
 */
package com.welnemex.grip.model

import arrow.core.Either

import com.welnemex.android.account.usecase.BusCreateAccountUseCase
import com.welnemex.android.account.usecase.CreateAccountEvent
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.GripBus
import com.squareup.otto.Subscribe

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class AccountModel @Inject constructor(
    private val bus: GripBus,
    private val createAccountUseCaseProvider: Provider<BusCreateAccountUseCase>,
    private val taskManager: TaskManager
) {

    init {
        // Registered once at construction, with no unregister here, so it receives events for its
        // whole lifetime.
        bus.register(this)
    }

    @Subscribe
    fun createAccount(event: CreateAccountEvent) {
        // Left results are posted to the bus, and Right results pass through unchanged.
        taskManager.launchRegisteredFunction({
            createAccountUseCaseProvider.get().run(it)
        }, event, {
            // Failures are posted back on the bus
            when (it) {
                is Either.Right -> it
                is Either.Left -> Either.Left(bus.post(it.value))
            }
        })
    }
}
