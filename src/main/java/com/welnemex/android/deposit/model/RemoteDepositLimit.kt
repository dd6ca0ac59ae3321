package com.welnemex.android.deposit.model

import java.math.BigDecimal

data class RemoteDepositLimit(
    val dailyDepositsCount: Int?,
    val dailyDepositsLimit: Int?,
    val dailyAmount: BigDecimal?,
    val dailyAmountLimit: BigDecimal?,
    val periodDepositsCount: Int?,
    val periodDepositsLimit: Int?,
    val periodAmount: BigDecimal?,
    val periodAmountLimit: BigDecimal?,
    val singleDepositAmountLimit: BigDecimal?,
)

/**
 * True when the server sets none of the limits, so there is nothing to show.
 */
fun RemoteDepositLimit.hasNoLimits(): Boolean =
    dailyDepositsLimit == null &&
        dailyAmountLimit == null &&
        periodDepositsLimit == null &&
        periodAmountLimit == null &&
        singleDepositAmountLimit == null
