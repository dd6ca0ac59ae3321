/*
 * Declares the account recovery operations: fetching password rules and validating a password,
 * looking a user up, resetting the password, and sending and verifying a magic link. Every call
 * returns an RxJava Single of its own result type, so callers receive either one value or an
 * error. The companion factory keeps the implementing class behind this interface.
 */
package com.welnemex.android.recovery.usecase

import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.taskmanager.TaskManager
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.recovery.network.NetworkRecoveryUserLookupByUsernameRequest
import com.welnemex.android.recovery.network.ResetPasswordBody
import com.welnemex.android.recovery.network.UserLookupRecoveryNetworkRequest
import com.welnemex.android.recovery.network.UserRecoveryApi
import com.welnemex.android.signin.usecase.SignInSuccessProcessor

import io.reactivex.Single

public interface UserRecoveryService {

  public fun getPasswordRules(): Single<GetPasswordRulesResult>

  public fun validatePassword(password: String): Single<ValidatePasswordResult>

  public fun userLookupByUsername(
    lookupRequest: NetworkRecoveryUserLookupByUsernameRequest,
  ): Single<UserLookupRecoveryResult>

  public fun userLookup(lookupRequest: UserLookupRecoveryNetworkRequest): Single<UserLookupRecoveryResult>

  public fun resetPassword(resetPasswordRequest: ResetPasswordBody): Single<ResetPasswordResult>

  public fun sendMagicLink(
    channel: UserRecoveryMagicLinkChannelType,
    deviceId: DeviceId,
    deviceInfo: DeviceInfo,
  ): Single<UserRecoveryMagicLinkSendResult>

  /**
   * The result holds a verification failure, a generic failure, or a user-lookup result; read it
   * with fold or the nullable accessors.
   */
  public fun verifyMagicLink(
    magicLinkId: String,
    institutionId: InstitutionId,
    deviceId: DeviceId,
    deviceInfo: DeviceInfo,
  ): Single<UserRecoveryMagicLinkVerifyResult>

  public companion object {
    // Passes all five dependencies unchanged to BaseUserRecoveryService, so callers depend only on
    // this interface.
    public fun newInstance(
      api: UserRecoveryApi,
      errorHandler: DefaultApiErrorHandler,
      taskManager: TaskManager,
      signInSuccessProcessor: SignInSuccessProcessor,
      tokenLocalDataSource: TokenLocalDataSource,
    ): UserRecoveryService = BaseUserRecoveryService(api, errorHandler, taskManager, signInSuccessProcessor, tokenLocalDataSource)
  }
}
