/*
 * Drives the rewards screen through one state value. Each load sets it to Loading, and the use
 * case callback then replaces it with the mapped requirements or a message. A load runs once from
 * init and again each time retry is tapped. The use case is cleared when the ViewModel is.
 */
package com.welnemex.android.account.presentation.rewards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RewardRequirementIcon
import com.welnemex.android.account.usecase.GetAccountRewardsResult
import com.welnemex.android.account.usecase.GetAccountRewardsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory

/**
 * Loads the account's reward requirements when created, and again on retry.
 */
class AccountRewardsViewModel(
    private val accountId: AccountId,
    private val getAccountRewardsUseCase: GetAccountRewardsUseCase,
) : ViewModel() {

    val viewState = NonNullMutableLiveData<AccountRewardsViewState>(AccountRewardsViewState.Loading)

    init {
        load()
    }

    fun onRetryClicked() = load()

    private fun load() {
        // This is reset before every request, so a retry after a message shows the loading state
        // again.
        viewState.value = AccountRewardsViewState.Loading
        getAccountRewardsUseCase.execute(accountId) { result ->
            viewState.value = when (result) {
                is GetAccountRewardsResult.Success -> AccountRewardsViewState.Loaded(
                    result.accountRewards.rewardRequirements.map {
                        // Each requirement keeps its name and met flag; a missing icon falls back
                        // to CARD, and a missing label stays null.
                        RenderableRewardRequirementViewState(
                            icon = it.icon ?: RewardRequirementIcon.CARD,
                            name = it.name,
                            isMet = it.isMet,
                            requirementLabel = it.label?.asStringProvider(),
                        )
                    },
                )
                // Both non-success results show a fixed string resource, which is why Message
                // carries a resource id rather than text.
                GetAccountRewardsResult.NoRewards -> AccountRewardsViewState.Message(R.string.account_no_rewards)
                GetAccountRewardsResult.Failure -> AccountRewardsViewState.Message(R.string.account_rewards_failed)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        getAccountRewardsUseCase.clear()
    }

    class Factory(private val getAccountRewardsUseCase: GetAccountRewardsUseCase) {
        fun create(accountId: AccountId): ViewModelProvider.Factory =
            viewModelFactory { AccountRewardsViewModel(accountId, getAccountRewardsUseCase) }
    }
}

sealed class AccountRewardsViewState {
    object Loading : AccountRewardsViewState()
    data class Loaded(val requirements: List<RenderableRewardRequirementViewState>) : AccountRewardsViewState()
    data class Message(val text: Int) : AccountRewardsViewState()
}
