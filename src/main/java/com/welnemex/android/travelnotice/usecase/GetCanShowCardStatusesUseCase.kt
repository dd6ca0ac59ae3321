/*
 * Decides whether card statuses may be shown, keeping the answer in memory so the institution and
 * card-rules lookups run only while no value is stored.
 */
package com.welnemex.android.travelnotice.usecase

import arrow.core.None
import arrow.core.Some

import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.travelnotice.persistence.memory.TravelNoticesCardDisplayStateMemoryStorage
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetCanShowCardStatusesUseCase(
    private val cardDisplayStateMemoryStorage: TravelNoticesCardDisplayStateMemoryStorage,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
    dispatchers: DispatcherProvider
) : SingleUseCase<Unit, Boolean>(dispatchers) {

    /**
     * A stored value is returned as is, without calling either use case.
     */
    override suspend fun run(params: Unit): Boolean =
        when (val canShowCardStatuses = cardDisplayStateMemoryStorage.getCanShowCardStatuses()) {
            is Some -> canShowCardStatuses.value
            None -> {
                // Storing the computed value makes later calls take the Some branch.
                fetchCanShowCardStatuses()
                    .also { cardDisplayStateMemoryStorage.setCanShowCardStatuses(it) }
            }
        }

    /**
     * When the primary institution has advanced card controls, the answer is whether fetching the
     * advanced card rules returns Right. A Left gives false.
     */
    private suspend fun fetchCanShowCardStatuses(): Boolean = if (requirePrimaryInstitutionUseCase.run().abilities.advancedCardControls) {
        fetchAdvancedCardRulesUseCase.run()
            .isRight()
    } else {
        // Institutions without advanced card controls can always show statuses.
        true
    }
}
