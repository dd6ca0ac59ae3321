/*
 * Fetches reward data from the stub server through the rewards use case. The card account lists
 * its requirements with their met flags, and the checking account gives NoRewards.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.RewardRequirementIcon
import com.welnemex.android.account.usecase.GetAccountRewardsResult
import com.welnemex.android.account.usecase.GetAccountRewardsUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An account's reward requirements, and accounts without rewards. */
@RunWith(RobolectricTestRunner::class)
class AccountRewardsTest {
    private val server = AccountStubServer()
    private val rewards = GetAccountRewardsUseCase(server.accountApi, server.requireCurrentUser, server.stub.errorHandler, server.stub.dispatchers)

    @After
    fun tearDown() = server.stop()

    @Test
    fun theCardsRequirementsAreListedAndOtherAccountsHaveNone() = runBlocking {
        // The cast throws if the result is not Success, which fails the test before the list is
        // compared.
        val result = rewards.run(AccountId("acc-card")) as GetAccountRewardsResult.Success
        // Requirements are compared in order as icon and met pairs: CARD is met, LOGIN is not.
        assertEquals(
            listOf(RewardRequirementIcon.CARD to true, RewardRequirementIcon.LOGIN to false),
            result.accountRewards.rewardRequirements.map { it.icon to it.isMet },
        )
        assertEquals(GetAccountRewardsResult.NoRewards, rewards.run(AccountId("acc-checking")))
    }
}
