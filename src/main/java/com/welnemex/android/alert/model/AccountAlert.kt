/*
 * Describes one configured account alert; channels form a set, so none repeats.
 */
package com.welnemex.android.alert.model

data class AccountAlert(
  val alertId: AlertId,
  val alertType: AlertConfigurationType,
  val value: Int,
  val selectedChannels: Set<AlertChannelType>
)
