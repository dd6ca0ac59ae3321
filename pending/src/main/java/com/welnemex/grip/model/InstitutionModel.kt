package com.welnemex.grip.model

import com.squareup.otto.Subscribe
import com.welnemex.android.institution.usecase.GetInstitutionLocationsEvent
import com.welnemex.android.institution.usecase.GetInstitutionLocationsUseCase
import com.welnemex.android.institution.usecase.InstitutionSearchEvent
import com.welnemex.android.institution.usecase.InstitutionSearchUseCase
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.utils.GripBus
import dagger.Lazy
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Runs the institution searches and location look-ups posted on the bus and posts their results
 * (the received event, or the error event) back on it.
 */
@Singleton
class InstitutionModel @Inject constructor(
    private val bus: GripBus,
    private val institutionSearchUseCase: Lazy<InstitutionSearchUseCase>,
    private val getInstitutionLocationsUseCase: Lazy<GetInstitutionLocationsUseCase>,
    private val taskManager: TaskManager,
) {

    init {
        bus.register(this)
    }

    @Subscribe
    fun searchInstitutions(event: InstitutionSearchEvent) {
        taskManager.launchRegisteredBackgroundTask {
            institutionSearchUseCase.get().run(event).fold(bus::postToMainThread, bus::postToMainThread)
        }
    }

    @Subscribe
    fun getInstitutionLocations(event: GetInstitutionLocationsEvent) {
        taskManager.launchRegisteredBackgroundTask {
            getInstitutionLocationsUseCase.get().run(event).fold(bus::postToMainThread, bus::postToMainThread)
        }
    }
}
