/*
 * Converts between ActivityDetail and its two cases: the as-functions wrap a detail in its
 * matching subclass, the getters unwrap one case, and fold picks a handler by case.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.payment.model.PaymentDetail
import com.welnemex.zelle.core.request.model.RequestDetail

/**
 * Yields null when the other case is held, e.g. a value wrapping a RequestDetail gives null here.
 */
val ActivityDetail.paymentDetail: PaymentDetail?
    get() = (this as? ActivityDetail_PaymentDetail)?.value
val ActivityDetail.requestDetail: RequestDetail?
    get() = (this as? ActivityDetail_RequestDetail)?.value
@JvmName("ActivityDetail_paymentDetail")
fun PaymentDetail.asActivityDetail(): ActivityDetail =
    ActivityDetail_PaymentDetail(this)
@JvmName("ActivityDetail_requestDetail")
fun RequestDetail.asActivityDetail(): ActivityDetail =
    ActivityDetail_RequestDetail(this)
/**
 * No else branch is needed because the sealed class has only these two subclasses, so adding a
 * case breaks compilation until it is handled here.
 */
fun <RESULT> ActivityDetail.fold(paymentDetail: (PaymentDetail) -> RESULT, requestDetail: (RequestDetail) -> RESULT): RESULT =
    when (this) {
        is ActivityDetail_PaymentDetail -> paymentDetail(value)
        is ActivityDetail_RequestDetail -> requestDetail(value)
    }
