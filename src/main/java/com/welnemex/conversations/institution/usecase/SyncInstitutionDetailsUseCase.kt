/*
 * Runs one details sync through the SingleUseCase base, which gets the io and ui contexts, the
 * logger and the parent job. It returns nothing. The outcome reaches callers only through the
 * repository's processor, so they must subscribe with ObserveInstitutionDetailsUseCase to see it.
 */
package com.welnemex.conversations.institution.usecase

import com.welnemex.conversations.common.usecase.SingleUseCase
import com.welnemex.conversations.common.util.Logger
import com.welnemex.conversations.institution.persistence.InstitutionDetailsRepository
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

class SyncInstitutionDetailsUseCase(
    private val institutionDetailsRepository: InstitutionDetailsRepository,
    ioScheduler: CoroutineContext,
    uiScheduler: CoroutineContext,
    logger: Logger,
    parentJob: Job
) : SingleUseCase<Unit, Unit>(
    ioScheduler,
    uiScheduler,
    logger,
    parentJob
) {

    override suspend fun run(params: Unit) {
        institutionDetailsRepository.syncDetails()
    }
}
