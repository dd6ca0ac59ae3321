/*
 * Outcomes of the disclosure calls. ZelleEnrollmentService returns HandledError for 401 or 403,
 * and Error for other failures, including no answer.
 */
package com.welnemex.zelle.core.enrollment.model.result

import com.welnemex.zelle.core.enrollment.model.Disclosure

sealed class GetDisclosureResult {
    data class Success(val disclosure: Disclosure) : GetDisclosureResult()

    object Error : GetDisclosureResult()

    object HandledError : GetDisclosureResult()
}

sealed class AcceptDisclosureResult {
    object Success : AcceptDisclosureResult()

    object Error : AcceptDisclosureResult()

    object HandledError : AcceptDisclosureResult()
}
