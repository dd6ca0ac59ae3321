/*
 * Declares suspend calls for a user's alerts and for per-account alert settings. Each call returns
 * an Arrow Either whose left side is a failure type specific to that call. Every call takes a
 * UserId, and the account calls also take an AccountId. Callers get failures as values and branch
 * on the Either.
 */
package com.welnemex.android.alert.network

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alert.model.AccountAlert
import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.model.AlertChannelType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertTypeId
import com.welnemex.android.alert.model.AllAccountAlerts
import com.welnemex.android.alert.model.CreateAccountAlertFailure
import com.welnemex.android.alert.model.DeleteAccountAlertFailure
import com.welnemex.android.alert.model.DeleteAlertFailure
import com.welnemex.android.alert.model.GetAlertsFailure
import com.welnemex.android.alert.model.GetAllAlertsForAccountFailure
import com.welnemex.android.alert.model.UpdateAccountAlertFailure
import com.welnemex.android.alert.model.UpdateAlertAsReadFailure
import com.welnemex.android.user.model.UserId

interface AlertNetworkService {
  suspend fun getAlerts(userId: UserId): Either<GetAlertsFailure, List<Alert>>

  suspend fun updateAlertAsRead(
    userId: UserId,
    alertId: AlertId,
  ): Either<UpdateAlertAsReadFailure, Unit>

  suspend fun deleteAlert(
    userId: UserId,
    alertId: AlertId,
  ): Either<DeleteAlertFailure, Unit>

  suspend fun getAllAlertsForAccount(
    userId: UserId,
    accountId: AccountId,
  ): Either<GetAllAlertsForAccountFailure, AllAccountAlerts>

  /**
   * Updates an existing alert by AlertId; the value goes in as a String, though the returned
   * AccountAlert holds it as an Int.
   */
  suspend fun updateAccountAlert(
    userId: UserId,
    accountId: AccountId,
    alertId: AlertId,
    selectedChannels: Set<AlertChannelType>,
    value: String,
  ): Either<UpdateAccountAlertFailure, AccountAlert>

  /**
   * Creates from an AlertTypeId, not an AlertId; the returned AccountAlert carries the alertId
   * that later updates and deletes take.
   */
  suspend fun createAccountAlert(
    userId: UserId,
    accountId: AccountId,
    alertTypeId: AlertTypeId,
    selectedChannels: Set<AlertChannelType>,
    value: String,
  ): Either<CreateAccountAlertFailure, AccountAlert>

  suspend fun deleteAccountAlert(
    userId: UserId,
    accountId: AccountId,
    alertId: AlertId,
  ): Either<DeleteAccountAlertFailure, Unit>
}
