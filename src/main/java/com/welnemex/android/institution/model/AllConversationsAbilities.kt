/*
 * Combines institution-level abilities with the synced conversation abilities into one set of
 * flags.
 */
package com.welnemex.android.institution.model

/**
 * Conversation abilities joined with the institution's: nothing is enabled while the institution
 * has conversations turned off.
 */
data class AllConversationsAbilities(
    val conversationsEnabled: Boolean,
    val accountNounsEnabled: Boolean,
    val transactionNounsEnabled: Boolean,
    val billPayEnabled: Boolean,
) {
    companion object {
        /**
         * Each flag needs institution conversations on and the synced flag true. A null abilities
         * counts as all off. Bill pay also needs the institution's own bill pay flag; with
         * institution billPay false and synced billPay true, billPayEnabled is false.
         */
        fun of(institutionAbilities: InstitutionAbilitiesVo, abilities: ConversationsAbilities?): AllConversationsAbilities {
            val enabled = institutionAbilities.conversationsEnabled
            return AllConversationsAbilities(
                conversationsEnabled = enabled,
                accountNounsEnabled = enabled && abilities?.accountNounsEnabled == true,
                transactionNounsEnabled = enabled && abilities?.transactionNounsEnabled == true,
                billPayEnabled = enabled && institutionAbilities.billPayEnabled && abilities?.billPayEnabled == true,
            )
        }
    }
}
