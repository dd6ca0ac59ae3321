package com.welnemex.grip.transfer.scheduled

import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.GripBus

/**
 * The session's scheduled-transfer service: the bus its results are posted on, the error handler
 * of its calls and the task manager that runs them. One per session (ServiceModule).
 */
class ScheduledTransferService private constructor(
    val bus: GripBus,
    val errorHandler: DefaultApiErrorHandler,
    val taskManager: TaskManager,
) {
    companion object {
        fun newInstance(bus: GripBus, errorHandler: DefaultApiErrorHandler, taskManager: TaskManager) =
            ScheduledTransferService(bus, errorHandler, taskManager)
    }
}
