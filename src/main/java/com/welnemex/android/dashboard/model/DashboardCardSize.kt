/*
 * The two sizes at which a dashboard card is shown.
 */
package com.welnemex.android.dashboard.model

enum class DashboardCardSize {
    SMALL,
    LARGE,
}
