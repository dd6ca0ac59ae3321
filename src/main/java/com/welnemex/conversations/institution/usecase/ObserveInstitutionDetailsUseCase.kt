/*
 * Exposes the repository's details stream through the FlowableUseCase base, which gets the io and
 * ui schedulers and the logger. It takes no parameters. The stream emits the current response at
 * once, then each result of a later sync, and never triggers a fetch itself.
 */
package com.welnemex.conversations.institution.usecase

import com.welnemex.conversations.common.usecase.FlowableUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.institution.persistence.InstitutionDetailsRepository
import io.reactivex.Flowable
import io.reactivex.Scheduler

class ObserveInstitutionDetailsUseCase(
    private val institutionDetailsRepository: InstitutionDetailsRepository,
    ioScheduler: Scheduler,
    uiScheduler: Scheduler,
    logger: Logger
) : FlowableUseCase<InstitutionDetailsResponse, Unit>(
    ioScheduler,
    uiScheduler,
    logger
) {
    override fun buildObservable(params: Unit): Flowable<InstitutionDetailsResponse> {
        return institutionDetailsRepository.observeDetails()
    }
}
