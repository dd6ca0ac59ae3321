package com.welnemex.android.account

import com.welnemex.android.common.ui.StringProvider
import java.math.BigDecimal

/**
 * The balance an account shows, formatted, and the label it is shown under.
 */
data class DisplayBalance(
    val balance: BigDecimal,
    val formattedBalance: String,
    val labelProvider: StringProvider,
)
