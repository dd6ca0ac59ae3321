/*
 * Holds either a PaymentDetail or a RequestDetail, and the sealed hierarchy lets fold cover both
 * cases exhaustively.
 */
package com.welnemex.zelle.core.activity.model

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct2
import com.welnemex.zelle.core.payment.model.PaymentDetail
import com.welnemex.zelle.core.request.model.RequestDetail

@Coproduct
sealed class ActivityDetail : Coproduct2<PaymentDetail, RequestDetail>
