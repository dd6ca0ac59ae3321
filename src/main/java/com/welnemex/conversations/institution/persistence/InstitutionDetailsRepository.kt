/*
 * Keeps the latest institution details result in a BehaviorProcessor that starts with the
 * NoInstitutionDetails case, so a new observer gets a value at once. syncDetails fetches from the
 * network service, stores every agent on success, turns either outcome into an
 * InstitutionDetailsResponse and pushes it to the processor. observeDetails hands out that same
 * processor.
 */
package com.welnemex.conversations.institution.persistence

import com.welnemex.conversations.author.persistence.AgentRepository
import com.welnemex.conversations.institution.model.InstitutionDetails
import com.welnemex.conversations.institution.network.InstitutionDetailsService
import com.welnemex.conversations.institution.usecase.FailedToGetInstitutionDetails
import com.welnemex.conversations.institution.usecase.InstitutionDetailsResponse
import com.welnemex.conversations.institution.usecase.NoInstitutionDetails
import com.welnemex.conversations.institution.usecase.asInstitutionDetailsResponse
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor

class InstitutionDetailsRepository(
    private val networkDataSource: InstitutionDetailsService,
    private val agentRepository: AgentRepository
) {
    private val processor =
        BehaviorProcessor.createDefault<InstitutionDetailsResponse>(NoInstitutionDetails.asInstitutionDetailsResponse())

    fun observeDetails(): Flowable<InstitutionDetailsResponse> {
        return processor
    }

    suspend fun syncDetails() {
        val response = networkDataSource.getDetails().fold(
            { FailedToGetInstitutionDetails.asInstitutionDetailsResponse() },
            {
                // Agents are stored before the response is built and emitted, so observers of a
                // success see it only after every agent has been persisted.
                saveAgents(it)
                it.asInstitutionDetailsResponse()
            }
        )

        // A failure replaces any earlier success as the current value; the last details are not
        // kept.
        processor.onNext(response)
    }

    private suspend fun saveAgents(details: InstitutionDetails) {
        for (populatedAgent in details.agents) {
            agentRepository.persistPopulatedAgent(populatedAgent)
        }
    }
}
