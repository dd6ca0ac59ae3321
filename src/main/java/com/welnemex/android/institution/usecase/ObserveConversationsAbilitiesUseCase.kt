/*
 * Exposes the stored conversation abilities as a Flowable, without the institution gate.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.ConversationsAbilities
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable

class ObserveConversationsAbilitiesUseCase(
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val schedulers: SchedulerProvider,
) {
    /**
     * subscribeOn moves the DAO subscription to the io scheduler, so the read runs off the
     * subscriber's thread.
     */
    fun observe(): Flowable<ConversationsAbilities> =
        conversationsAbilitiesDao.observeConversationsAbilities().subscribeOn(schedulers.io())
}
