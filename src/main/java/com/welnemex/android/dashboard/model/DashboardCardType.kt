/*
 * The kinds of dashboard card; mappers parse server type strings by these names.
 */
package com.welnemex.android.dashboard.model

enum class DashboardCardType {
    TRANSACTIONS,
    SUPPORT,
    MESSAGES,
    TRANSFERS,
    AGGREGATION_TRANSFERS,
    PAYMENTS,
    CARD_MANAGEMENT,
    REMOTE_DEPOSITS,
    PLUGIN_FRAMEWORK,
    AD,
}
