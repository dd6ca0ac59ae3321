/*
 * Turns one card's live data into a stream of results: card missing, rules missing for that card,
 * or the combined model. observe merges the advanced-rules stream, the current user and the card
 * stream, and re-evaluates on each emission. The private helpers check and extract the rules entry
 * for the given card id.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Either
import arrow.core.Option
import arrow.core.left
import arrow.core.right
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow

public class GetCardAlertsAndProtectionsUseCase(
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val observeCardUseCase: ObserveCardUseCase,
  private val observeAdvancedCardRulesUseCase: ObserveAdvancedCardRulesUseCase,
) {
  public fun observe(cardId: CardId): Flow<GetCardAlertsAndProtectionsResult> {
    // combine emits nothing until all three sources have emitted once, then emits again whenever
    // any source emits.
    return combine(
      observeAdvancedCardRulesUseCase.buildFlowable(Unit).asFlow(),
      requireCurrentUserUseCase.observe(),
      observeCardUseCase.observe(cardId),
    ) { advancedCardRulesOpt, requiredUser, card ->
      when {
        // Card absence is checked first, so a missing card wins even when its rules are missing
        // too.
        card == null -> CardNotFound.GetCardAlertsAndProtectionsResult_cardNotFound()
        // Rules not loaded yet are not treated as missing
        advancedCardRulesOpt.fold({ false }, { !it.hasValidCardRules(cardId) }) ->
            CardRuleNotFound.GetCardAlertsAndProtectionsResult_cardRuleNotFound()
        else -> {
          CardAlertsAndProtectionsDomainModel(
              card,
              advancedCardRulesOpt.getAdvancedCardRules(cardId),
              requiredUser,
            )
            .GetCardAlertsAndProtectionsResult_cardAlertsAndProtectionsDomainModel()
        }
      }
    }
  }

  private fun List<AdvancedCardRules>.hasValidCardRules(cardId: CardId): Boolean {
    return this.firstOrNull { cardId == it.cardId } != null
  }

  /**
   * An unloaded Option gives Left(AdvancedCardRulesAreLoading). When loaded, first throws if no
   * entry matches, and observe only calls this after hasValidCardRules found one or the rules were
   * unloaded.
   */
  private fun Option<List<AdvancedCardRules>>.getAdvancedCardRules(
    cardId: CardId,
  ): Either<AdvancedCardRulesAreLoading, AdvancedCardRules> {
    return this.fold(
      { AdvancedCardRulesAreLoading.left() },
      { cards ->
        cards.first { it.cardId == cardId }.right()
      },
    )
  }
}
