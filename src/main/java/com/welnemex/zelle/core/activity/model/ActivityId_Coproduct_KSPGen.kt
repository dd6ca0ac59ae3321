/*
 * Converts between ActivityId and its two cases: the as-functions wrap an id, the nullable getters
 * unwrap one case, and fold runs the handler that matches.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.request.model.RequestId

val ActivityId.paymentId: PaymentId?
    get() = (this as? ActivityId_PaymentId)?.value
val ActivityId.requestId: RequestId?
    get() = (this as? ActivityId_RequestId)?.value
@JvmName("ActivityId_paymentId")
fun PaymentId.asActivityId(): ActivityId = ActivityId_PaymentId(this)
@JvmName("ActivityId_requestId")
fun RequestId.asActivityId(): ActivityId = ActivityId_RequestId(this)
/**
 * The when stays exhaustive without an else branch because the sealed class has only two
 * subclasses.
 */
fun <RESULT> ActivityId.fold(paymentId: (PaymentId) -> RESULT, requestId: (RequestId) -> RESULT): RESULT =
    when (this) {
        is ActivityId_PaymentId -> paymentId(value)
        is ActivityId_RequestId -> requestId(value)
    }
