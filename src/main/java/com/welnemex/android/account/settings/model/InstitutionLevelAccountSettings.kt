/*
 * Holds one institution's account-level settings, such as its running balance setting, external
 * transfer flag and account character limit.
 */
package com.welnemex.android.account.settings.model

data class InstitutionLevelAccountSettings (
    val name: String,
    val isPrimaryInstitution: Boolean,
    val requireUserProfile: Boolean,
    val runningBalanceSetting: RunningBalanceSetting,
    val addExternalTransferAccountsEnabled: Boolean,
    val accountCharacterLimit: Int,
        )
