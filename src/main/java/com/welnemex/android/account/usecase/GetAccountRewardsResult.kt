/*
 * The outcome of loading an account's rewards: the rewards, none to show, or a failure.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.AccountRewards

sealed class GetAccountRewardsResult {
    data class Success(val accountRewards: AccountRewards) : GetAccountRewardsResult()
    object NoRewards : GetAccountRewardsResult()
    object Failure : GetAccountRewardsResult()
}
