package com.welnemex.android.account.model

import com.welnemex.android.common.ui.StringProvider

/**
 * One sub line of an account row.
 */
data class LastUpdatedChronometerViewState(val text: StringProvider)
