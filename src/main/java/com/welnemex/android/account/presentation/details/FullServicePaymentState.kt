package com.welnemex.android.account.presentation.details

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.institution.model.InstitutionLink

/**
 * The payment block of a credit line paid through the institution's full-service link.
 */
data class FullServicePaymentState(
    val link: InstitutionLink,
    val nextPaymentDue: StringProvider,
    val nextPaymentAmountDue: StringProvider,
)
