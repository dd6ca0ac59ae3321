package com.welnemex.android.conversations

import com.welnemex.android.common.assets.R as AssetsR
import com.welnemex.android.institution.model.AllConversationsAbilities
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.conversations.di.NounConfiguration
import com.welnemex.conversations.di.NounConfigurationStorage
import io.reactivex.Flowable
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.rx2.asFlowable

/**
 * The nouns a user may attach follow the primary institution's conversation abilities: none while
 * conversations are off, and then transactions, accounts and bill payments as each is enabled.
 */
class WelnemexNounConfigurationStorage(
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
) : NounConfigurationStorage {

    override fun observeSupportedNouns(): Flowable<List<NounConfiguration>> =
        Flowable.combineLatest(
            institutionLocalDataSource.observePrimaryInstitution().filterNotNull().asFlowable(),
            conversationsAbilitiesDao.observeConversationsAbilities(),
        ) { institution, abilities ->
            val all = AllConversationsAbilities.of(institution.abilities, abilities)
            listOfNotNull(
                TRANSACTION_NOUN_CONFIGURATION.takeIf { all.transactionNounsEnabled },
                ACCOUNT_NOUN_CONFIGURATION.takeIf { all.accountNounsEnabled },
                PAYMENT_NOUN_CONFIGURATION.takeIf { all.billPayEnabled },
            )
        }.distinctUntilChanged()

    companion object {
        val TRANSACTION_NOUN_CONFIGURATION = NounConfiguration(
            type = "Transaction",
            icon = AssetsR.drawable.icon_transactions_24,
            selectedStateIcon = AssetsR.drawable.icon_transactions,
            contentDescription = R.string.conversations_noun_transaction_description,
            label = R.plurals.conversations_noun_transaction,
        )
        val ACCOUNT_NOUN_CONFIGURATION = NounConfiguration(
            type = "Account",
            icon = AssetsR.drawable.icon_accounts,
            selectedStateIcon = AssetsR.drawable.icon_accounts,
            contentDescription = R.string.conversations_noun_account_description,
            label = R.plurals.conversations_noun_account,
        )
        val PAYMENT_NOUN_CONFIGURATION = NounConfiguration(
            type = "Payment",
            icon = AssetsR.drawable.icon_bill_24,
            selectedStateIcon = AssetsR.drawable.icon_bill_filled_24,
            contentDescription = R.string.conversations_noun_payment_description,
            label = R.plurals.conversations_noun_payment,
        )
    }
}
