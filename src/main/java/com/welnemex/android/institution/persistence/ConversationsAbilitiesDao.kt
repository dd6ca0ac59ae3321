package com.welnemex.android.institution.persistence

import com.welnemex.android.institution.model.ConversationsAbilities
import io.reactivex.Flowable

interface ConversationsAbilitiesDao {
    fun setConversationAbility(abilities: ConversationsAbilities)

    /**
     * Emits the stored abilities, all off while none were synced yet, and again on every change.
     */
    fun observeConversationsAbilities(): Flowable<ConversationsAbilities>
}
