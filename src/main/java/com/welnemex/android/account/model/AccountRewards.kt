package com.welnemex.android.account.model

/**
 * What the account holder must do in the current period to earn the account's rewards.
 */
data class AccountRewards(val rewardRequirements: List<RewardRequirement>) {
    data class RewardRequirement(
        val icon: RewardRequirementIcon?,
        val name: String,
        val isMet: Boolean,
        val label: String?,
    )
}
