/*
 * On a bus request for a transaction image, runs the fetch use case on a background task and posts
 * whatever it returns back to the main thread. A fresh use case comes from the provider for each
 * request.
 */
package com.welnemex.grip.model

import com.squareup.otto.Subscribe
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.transaction.model.GetTransactionImageData
import com.welnemex.android.transaction.usecase.GetTransactionImageUseCase
import com.welnemex.android.utils.GripBus
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Fetches the transaction image asked for on the bus into the local store and posts the result.
 */
@Singleton
class TransactionImageModel @Inject constructor(
    private val bus: GripBus,
    private val getTransactionImageUseCaseProvider: Provider<GetTransactionImageUseCase>,
    private val taskManager: TaskManager,
) {

    init {
        bus.register(this)
    }

    /**
     * Otto routes by parameter type, so any GetTransactionImageData posted on the bus starts a
     * fetch.
     */
    @Subscribe
    fun getTransactionImage(data: GetTransactionImageData) {
        taskManager.launchRegisteredBackgroundTask {
            bus.postToMainThread(getTransactionImageUseCaseProvider.get().run(data))
        }
    }
}
