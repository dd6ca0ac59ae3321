/*
 * Partial-payment case of LocalNavigationData, holding the PartialPayment as value.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.payment.model.PartialPayment

internal data class LocalNavigationData_PartialPayment(val value: PartialPayment) : LocalNavigationData()
