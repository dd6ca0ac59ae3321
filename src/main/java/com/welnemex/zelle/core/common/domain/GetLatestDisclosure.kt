/*
 * Fetches the disclosure for the current user: run ignores its Unit input, reads the stored user
 * id and returns the enrollment service's result for that id unchanged.
 */
package com.welnemex.zelle.core.common.domain

import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.enrollment.model.result.GetDisclosureResult
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService

class GetLatestDisclosure(
    private val storage: UserIdStorage,
    private val service: ZelleEnrollmentService
) : SuspendUseCase<Unit, GetDisclosureResult> {

    override suspend fun run(params: Unit): GetDisclosureResult {
        val id = storage.getUserId()
        return service.getDisclosure(id)
    }
}
