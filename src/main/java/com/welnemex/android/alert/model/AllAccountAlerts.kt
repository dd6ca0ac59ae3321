/*
 * Bundles configured alerts with available ones, as getAllAlertsForAccount returns them.
 */
package com.welnemex.android.alert.model

data class AllAccountAlerts(
  val configured: List<AccountAlert>,
  val available: List<AvailableAlert>
)
