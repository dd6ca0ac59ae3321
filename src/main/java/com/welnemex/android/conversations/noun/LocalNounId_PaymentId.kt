/*
 * Case of LocalNounId that holds a payment id.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.payment.model.PaymentId

data class LocalNounId_PaymentId(val value: PaymentId) : LocalNounId()
