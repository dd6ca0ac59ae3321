package com.welnemex.android.dashboard.model

/**
 * How the accounts section shows the accounts; AUTO picks one from the number of accounts.
 */
enum class DashboardAccountMode {
    COMPACT,
    EXPANDED,
    TOTAL,
    AUTO,
}
