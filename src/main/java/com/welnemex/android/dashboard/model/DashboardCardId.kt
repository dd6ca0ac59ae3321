/*
 * Wraps a card's string id in its own type, compared by value.
 */
package com.welnemex.android.dashboard.model

data class DashboardCardId(val id: String)
