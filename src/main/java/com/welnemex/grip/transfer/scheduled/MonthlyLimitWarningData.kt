package com.welnemex.grip.transfer.scheduled

import androidx.annotation.AttrRes
import com.welnemex.android.common.ui.StringProvider

/** The monthly-limit notice of an account row: its button text and colour, and the warning it opens. */
data class MonthlyLimitWarningData(
    val buttonText: StringProvider,
    @AttrRes val buttonTextColor: Int,
    val limitWarning: StringProvider,
)
