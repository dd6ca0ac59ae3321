/*
 * Builds a cold flow that, on each collection, reads the card-status flag and the primary
 * institution's advanced-card-controls ability once, then emits new DisplayOptions every time the
 * card rules flow emits.
 */
package com.welnemex.android.travelnotice.usecase

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * How the travel notice screens show cards: whether card statuses show, and, with the institution's
 * advanced card controls, the cards' alerts & protections rules as they change.
 */
class ObserveTravelNoticesDisplayOptionsUseCase(
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val advancedCardRulesRepository: AdvancedCardRulesRepository,
    private val getCanShowCardStatusesUseCase: GetCanShowCardStatusesUseCase,
) {
    data class DisplayOptions(
        val canShowCardStatuses: Boolean,
        val advancedCardRules: List<AdvancedCardRules>,
    )

    fun observe(): Flow<DisplayOptions> = flow {
        /**
         * Read once per collection, so a later change to the flag only shows after collecting
         * again.
         */
        val canShowCardStatuses = getCanShowCardStatusesUseCase.run(Unit)
        val advancedCardControls = requirePrimaryInstitutionUseCase.run().abilities.advancedCardControls
        /**
         * Without advanced card controls the rules are always an empty list; with them, an empty
         * Option from the repository also becomes an empty list.
         */
        emitAll(
            advancedCardRulesRepository.cardRules.map { rules ->
                DisplayOptions(
                    canShowCardStatuses = canShowCardStatuses,
                    advancedCardRules = if (advancedCardControls) rules.orNull().orEmpty() else emptyList(),
                )
            },
        )
    }
}
