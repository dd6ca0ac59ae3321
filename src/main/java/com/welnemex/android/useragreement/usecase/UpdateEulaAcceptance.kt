/*
 * Records that the user accepted a EULA. It stores the acceptance locally at once, then reports it
 * to the server in a registered background task.
 */
package com.welnemex.android.useragreement.usecase

import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.useragreement.network.UserAgreementApi
import com.welnemex.android.useragreement.persistence.EulaManager

class UpdateEulaAcceptance(
    private val api: UserAgreementApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val eulaManager: EulaManager,
    private val taskManager: TaskManager
) {

    fun persistEulaAcceptance(eulaId: String) {
        // Done before the task is launched, so local readers see the acceptance without waiting
        // for the network call.
        eulaManager.acceptEula(eulaId)
        taskManager.launchRegisteredBackgroundTask {
            // The current user is resolved inside the task, when it runs.
            val welnemexId = requireCurrentUserUseCase.run().welnemexId
            api.updateEulaAcceptance(welnemexId, eulaId).await()
        }
    }
}
