/*
 * Options to start a batch; a null offset account sends none.
 */
package com.welnemex.android.ach.model

import org.joda.time.LocalDate

data class BatchInitiationRequest(
    val resetAmountToZero: Boolean,
    val effectiveDate: LocalDate,
    val offsetAccount: AchOffsetAccount?,
)
