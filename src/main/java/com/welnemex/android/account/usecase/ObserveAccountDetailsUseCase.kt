/*
 * Builds one details view state for a single account by merging ten observable sources: the
 * account, the primary institution, entitlements, institution and account document settings,
 * conversation abilities, institution links, payment cards, the linked transfer account and sync
 * statuses. The account-keyed sources all receive the same AccountId. Sync status comes from a map
 * covering every account, narrowed to this account inside the merge. Consecutive equal states are
 * dropped before collectors see them.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.account.presentation.details.AccountDetailsViewState
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.paymentcard.persistence.PaymentCardLocalDataSource
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.persistence.TransferAccountLocalDataSource
import com.welnemex.android.utils.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

class ObserveAccountDetailsUseCase(
    private val observeEnabledDisplayAccountUseCase: ObserveEnabledDisplayAccountUseCase,
    private val accountEntitlementsDao: AccountEntitlementsDao,
    private val transferAccountLocalDataSource: TransferAccountLocalDataSource,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
    private val paymentCardLocalDataSource: PaymentCardLocalDataSource,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val syncStatusModel: SyncStatusModel,
) {
    /**
     * The same input id feeds five of the sources and the sync status lookup, so they all describe
     * one account.
     */
    fun observe(
        input: AccountId
    ): Flow<AccountDetailsViewState> {
        // The combine comes from the project utils rather than kotlinx, and passes one value per
        // source to the lambda in the order listed.
        return combine(
            observeEnabledDisplayAccountUseCase.observeEnabledDisplayAccount(input)
                .map<Account, Account?> { account -> account },
            observePrimaryInstitutionUseCase.observe().filterNotNull(),
            accountEntitlementsDao.observeEntitlements().asFlow(),
            documentSettingsLocalDataSource.observeInstitutionDocumentSettings()
                .map<InstitutionDocumentsSettings?, InstitutionDocumentsSettings?> { institutionDocumentsSettings ->
                    institutionDocumentsSettings
                },
            documentSettingsLocalDataSource.observeDocumentSettingsForAccount(input)
                .map<DocumentsSettings?, DocumentsSettings?> { documentsSettings -> documentsSettings },
            conversationsAbilitiesDao.observeConversationsAbilities().asFlow(),
            institutionLinkLocalDataSource.observeAccountInstitutionLinksBy(input),
            paymentCardLocalDataSource.observeCardsForAccountSortedByName(input),
            transferAccountLocalDataSource.observeLinkedTransferAccountByAccountId(input)
                .map<LinkedTransferAccount?, LinkedTransferAccount?> { linkedTransferAccount -> linkedTransferAccount },
            syncStatusModel.observeAccountSyncStatuses().asFlow(),
        ) { account,
            primaryInstitution,
            accountEntitlements,
            institutionDocumentsSettings,
            documentsSettings,
            conversationsAbilities,
            accountInstitutionLinks,
            cardForAccountList,
            linkedTransferAccount,
            syncStatusByAccountId ->
            AccountDetailsViewState(
                account = account,
                primaryInstitution = primaryInstitution,
                accountEntitlements = accountEntitlements,
                institutionDocumentsSettings = institutionDocumentsSettings,
                documentsSettings = documentsSettings,
                conversationsAbilities = conversationsAbilities,
                accountInstitutionLinks = accountInstitutionLinks,
                cardForAccountList = cardForAccountList,
                linkedTransferAccount = linkedTransferAccount,
                syncStatus = syncStatusByAccountId[input],
            )
        }
            .distinctUntilChanged()
    }
}
