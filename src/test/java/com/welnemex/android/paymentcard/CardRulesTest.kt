/*
 * Tests card rules against the card server: fetch all cards' rules, change the debit card's rules,
 * then read the cached rules from server.rules. Fetch and update share that one repository, so
 * what an update stores is what the test reads back. One test checks that a successful update
 * replaces the cached rules; the other checks that a refused spending limit reports a partial
 * failure and leaves the old limit in the cache.
 */
package com.welnemex.android.paymentcard

import arrow.core.Either
import arrow.core.Some
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.DeliveryOption
import com.welnemex.android.paymentcard.model.RuleType
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardRulesUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reading the cards' alerts & protections rules and updating one card's rules. */
@RunWith(RobolectricTestRunner::class)
class CardRulesTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own server and database, and
     * tearDown stops the server.
     */
    private val server = CardsStubServer()
    private val fetchRules = FetchAdvancedCardRulesUseCase(server.accounts.requireCurrentUser, server.cardService, server.cards, server.rules)
    private val updateRules = UpdateCardRulesUseCase(server.accounts.requireCurrentUser, server.cardService, server.cards, server.rules)
    private val debit = CardId("card-debit-1")

    @After
    fun tearDown() = server.stop()

    @Test
    fun updatedRulesReplaceTheCardsCachedRules() = runBlocking {
        // The cast throws if the fetch returns Left, which fails the test there; the server must
        // return rules for card-debit-1.
        val rules = (fetchRules.run() as Either.Right).value.first { it.cardId == debit }
        assertEquals(RuleType.NOTIFY, rules.configurations.international)
        val changed = rules.copy(
            selectedNotifyDeliveryOptions = setOf(DeliveryOption.SMS, DeliveryOption.EMAIL),
            configurations = rules.configurations.copy(international = RuleType.BLOCK),
        )
        assertEquals(UpdateCardRulesUseCase.Result.Success, updateRules.run(changed))
        // The cache must hold Some after fetch and update; the debit card's entry must show both
        // changes.
        val cached = (server.rules.cardRules.value as Some).value.first { it.cardId == debit }
        assertEquals(setOf(DeliveryOption.SMS, DeliveryOption.EMAIL), cached.selectedNotifyDeliveryOptions)
        assertEquals(RuleType.BLOCK, cached.configurations.international)
    }

    @Test
    fun aRefusedSpendingLimitIsAPartialFailureKeepingTheOldLimit() = runBlocking {
        val rules = (fetchRules.run() as Either.Right).value.first { it.cardId == debit }
        val monthly = rules.configurations.spendingLimitByMonth!!
        // Only the monthly block amount changes, set to 0, which the server refuses; the expected
        // result is PartialFailure, and the cached monthly limit must still equal the fetched one.
        val changed = rules.copy(configurations = rules.configurations.copy(spendingLimitByMonth = monthly.copy(blockAmount = 0)))
        assertEquals(UpdateCardRulesUseCase.Result.PartialFailure, updateRules.run(changed))
        val cached = (server.rules.cardRules.value as Some).value.first { it.cardId == debit }
        assertEquals(monthly, cached.configurations.spendingLimitByMonth)
    }
}
