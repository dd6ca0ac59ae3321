/*
 * Pairs an alert category with how many of its alerts are active.
 */
package com.welnemex.android.alertconfig.presentation

import com.welnemex.android.alertconfig.model.AlertCategory

data class AlertCategoryWithActiveAlertCount(
    val category: AlertCategory,
    val activeAlertCount: Int
)
