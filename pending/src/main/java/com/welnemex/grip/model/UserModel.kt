package com.welnemex.grip.model

import com.squareup.otto.Subscribe
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.event.ChangePasscodeEvent
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

/**
 * Stores the passcode the user chose when a [ChangePasscodeEvent] is posted on the bus.
 */
@Singleton
class UserModel @Inject constructor(
    private val bus: GripBus,
    private val changePasscodeUseCaseProvider: Provider<ChangePasscodeUseCase>,
    private val taskManager: TaskManager,
) {

    init {
        bus.register(this)
    }

    @Subscribe
    fun changePasscode(event: ChangePasscodeEvent) {
        taskManager.launchRegisteredBackgroundTask {
            changePasscodeUseCaseProvider.get().run(event.passcode)
        }
    }
}
