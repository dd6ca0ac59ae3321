/*
 * Listens on the bus for deposit submissions, runs each one off the main thread, and posts the
 * result back to the main thread. The operation id from the request travels with its result so the
 * screen that asked can match the reply. One use case instance is taken from the provider per
 * deposit.
 */
package com.welnemex.grip.model

import com.squareup.otto.Subscribe
import com.welnemex.android.deposit.usecase.SubmitDepositUseCase
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.event.SubmitDepositEvent
import com.welnemex.grip.event.SubmitDepositResultEvent
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Submits the check deposits posted on the bus and posts each outcome under the operation id it
 * came with.
 */
@Singleton
class DepositModel @Inject constructor(
    private val bus: GripBus,
    private val submitDepositUseCaseProvider: Provider<SubmitDepositUseCase>,
    private val taskManager: TaskManager,
) {

    /**
     * Registering in init subscribes the singleton as soon as it is created, so the graph must
     * create it before any deposit event is posted.
     */
    init {
        bus.register(this)
    }

    @Subscribe
    fun submitDeposit(event: SubmitDepositEvent) {
        taskManager.launchRegisteredBackgroundTask {
            val result = submitDepositUseCaseProvider.get().run(event.depositInput)
            // The result is posted whether the submission succeeded or not; it is wrapped in the
            // result event.
            bus.postToMainThread(SubmitDepositResultEvent(event.operationId, result))
        }
    }
}
