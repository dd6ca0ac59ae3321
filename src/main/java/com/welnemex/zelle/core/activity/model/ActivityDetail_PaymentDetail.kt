/*
 * The PaymentDetail case of ActivityDetail, where equality follows the wrapped value.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.payment.model.PaymentDetail

data class ActivityDetail_PaymentDetail(val value: PaymentDetail): ActivityDetail()
