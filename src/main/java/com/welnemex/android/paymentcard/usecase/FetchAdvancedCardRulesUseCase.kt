/*
 * Fetches the current user's advanced card rules from the network. On success, it first writes
 * each card's display data to local storage, then publishes the rules to the repository and
 * returns them. On failure, it leaves local data and the repository untouched.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import arrow.core.some
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.update

class FetchAdvancedCardRulesUseCase(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val paymentCardNetworkService: PaymentCardNetworkService,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val repository: AdvancedCardRulesRepository
) {
    suspend fun run(): Either<FetchAdvancedCardRulesError, List<AdvancedCardRules>> {
        // The returned user's welnemexId becomes the UserId for the request.
        val user = requireCurrentUserUseCase.run()
        // bimap turns any network failure into the single FetchAdvancedCardRulesError object. Only
        // the success branch has side effects.
        return paymentCardNetworkService.getAdvancedCardRules(UserId(user.welnemexId))
            .bimap(
                { FetchAdvancedCardRulesError },
                { fetchedCardRuleResults ->
                    fetchedCardRuleResults.forEach { fetchedCardData ->
                        paymentCardLocalDataSource.updateAdvancedCardData(fetchedCardData.first.cardId, fetchedCardData.second)
                    }
                    // With two results, for example, the loop above makes two
                    // updateAdvancedCardData calls, and this list holds the two rules in the same
                    // order.
                    val rulesForCards = fetchedCardRuleResults.map { it.first }
                    // An empty result still stores some(emptyList), so the repository holds a
                    // present but empty value.
                    repository.cardRules.update { rulesForCards.some() }
                    rulesForCards
                }
            )
    }
}
