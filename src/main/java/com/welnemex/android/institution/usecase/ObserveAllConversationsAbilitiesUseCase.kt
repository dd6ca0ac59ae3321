/*
 * Streams the combined conversation abilities by merging the primary institution and the stored
 * abilities.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.AllConversationsAbilities
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.utils.SchedulerProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.reactive.asFlow

/**
 * The synced conversation abilities, each turned off while the primary institution has
 * conversations off.
 */
class ObserveAllConversationsAbilitiesUseCase(
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val schedulers: SchedulerProvider,
) {
    /**
     * combine waits for one value from each source, then recomputes on every new value of either.
     * The DAO's Flowable is subscribed on the io scheduler and bridged to a Flow.
     * distinctUntilChanged drops a result equal to the previous one, compared field by field
     * through data class equality. As a result, an institution change that leaves every flag the
     * same emits nothing.
     */
    fun observe(): Flow<AllConversationsAbilities> =
        combine(
            observePrimaryInstitutionUseCase.observe(),
            conversationsAbilitiesDao.observeConversationsAbilities().subscribeOn(schedulers.io()).asFlow(),
        ) { institution, abilities ->
            AllConversationsAbilities.of(institution.abilities, abilities)
        }.distinctUntilChanged()
}
