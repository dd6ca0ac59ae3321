/*
 * Wraps the repository's advanced card rules stream in an ObservingUseCase that takes no input.
 * Its buildFlowable returns repository.observeCardRules() unchanged, which is the same stream
 * ObserveAdvancedCardRulesUseCase builds.
 */
package com.welnemex.android.paymentcard.usecase

import arrow.core.Option
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.utils.ObservingUseCase
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable

class GetAdvancedCardRulesUseCase(
    private val repository: AdvancedCardRulesRepository,
    schedulers: SchedulerProvider,
) : ObservingUseCase<Unit, Option<List<AdvancedCardRules>>>(schedulers) {
    /**
     * The Unit input is ignored, so every call builds the same stream.
     */
    override fun buildFlowable(input: Unit): Flowable<Option<List<AdvancedCardRules>>> =
        repository.observeCardRules()
}
