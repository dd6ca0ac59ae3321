/*
 * Identifies an activity as either a PaymentId or a RequestId, with one subclass per case.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct2
import com.welnemex.zelle.core.payment.model.PaymentId
import com.welnemex.zelle.core.request.model.RequestId

@Coproduct
sealed class ActivityId : Coproduct2<PaymentId, RequestId>
