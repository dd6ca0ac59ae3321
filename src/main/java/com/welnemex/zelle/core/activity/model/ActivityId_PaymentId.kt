/*
 * The PaymentId case of ActivityId, where equality follows the wrapped id.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.zelle.core.payment.model.PaymentId

data class ActivityId_PaymentId(val value: PaymentId): ActivityId()
