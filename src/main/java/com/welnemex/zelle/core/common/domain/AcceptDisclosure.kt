/*
 * Accepts a disclosure for the current user: run reads the stored user id, then passes it with the
 * given disclosure id to the enrollment service and returns that service's result unchanged.
 */
package com.welnemex.zelle.core.common.domain

import com.welnemex.zelle.core.common.persistence.UserIdStorage
import com.welnemex.zelle.core.enrollment.model.DisclosureId
import com.welnemex.zelle.core.enrollment.model.result.AcceptDisclosureResult
import com.welnemex.zelle.core.enrollment.network.ZelleEnrollmentService

class AcceptDisclosure(
    private val storage: UserIdStorage,
    private val service: ZelleEnrollmentService
) : SuspendUseCase<DisclosureId, AcceptDisclosureResult> {

    override suspend fun run(params: DisclosureId): AcceptDisclosureResult {
        val id = storage.getUserId()
        return service.acceptDisclosure(id, params)
    }
}
