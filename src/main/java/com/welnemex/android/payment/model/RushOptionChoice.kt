/*
 * One rush option offered for a payee, with its arrival date and fee as parsed from the delivery
 * options answer.
 */
package com.welnemex.android.payment.model

import org.joda.time.LocalDate
import java.math.BigDecimal

data class RushOptionChoice(
    val rushOption: RushOption,
    val estimatedArrival: LocalDate,
    val fee: BigDecimal,
)
