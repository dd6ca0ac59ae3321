/*
 * Turns the raw inputs of the details page into one AccountOverviewVo through the secondary
 * constructor. Each institution link field is looked up by type. Each feature flag combines the
 * account's entitlements with the primary institution's abilities, the account's cards, the
 * documents settings and the linked transfer account. The primary constructor only holds the
 * result and the sync status, which passes through unchanged.
 */
package com.welnemex.android.account.presentation.details

import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountEntitlements
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.institution.model.AllConversationsAbilities
import com.welnemex.android.institution.model.ConversationsAbilities
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.transferaccount.model.LinkedTransferAccount

/**
 * The account details page: the overview of the account (none while it is missing or hidden) and
 * its sync status.
 */
data class AccountDetailsViewState(
    val accountOverview: Option<AccountOverviewVo>,
    val syncStatus: SyncStatus?,
) {
    /**
     * A null account gives None, and none of the lookups below run.
     */
    constructor(
        account: Account?,
        primaryInstitution: PrimaryInstitution,
        accountEntitlements: List<AccountEntitlements>,
        institutionDocumentsSettings: InstitutionDocumentsSettings?,
        documentsSettings: DocumentsSettings?,
        conversationsAbilities: ConversationsAbilities,
        accountInstitutionLinks: List<InstitutionLink>,
        cardForAccountList: List<Card>,
        linkedTransferAccount: LinkedTransferAccount?,
        syncStatus: SyncStatus?,
    ) : this(
        accountOverview = account.toOption().map { overviewAccount ->
            val abilities = primaryInstitution.abilities
            // This is the entitlements entry for this account; when none matches, every flag that
            // depends on it is false.
            val entitlements = accountEntitlements.firstOrNull { it.accountId == overviewAccount.id }
            // Searches the account's own links in list order and returns the first whose type is
            // any of the given ones. For card controls, whichever of CARD_CONTROLS or
            // CREDIT_CARD_CONTROLS comes first in the list wins, not the first argument.
            fun accountLink(vararg types: InstitutionLinkType) = accountInstitutionLinks.firstOrNull { it.type in types }
            // Searches the primary institution's links instead; documents and check reordering get
            // both this institution-wide link and a per-account one.
            fun institutionLink(type: InstitutionLinkType) = primaryInstitution.institutionLinks.firstOrNull { it.type == type }
            // A flag is true only when all of its conditions hold. For example, isTransferEnabled
            // needs the entitlement and a linked transfer account, isRdcEnabled needs the
            // entitlement and the remote deposit ability, and hasCardsWithAlertManagement is true
            // once any card allows it.
            AccountOverviewVo(
                account = overviewAccount,
                fullServiceCreditCardInstitutionLink = accountLink(InstitutionLinkType.FULL_SERVICE_CREDIT_CARD_PAYMENT),
                cardLocationManagementLink = accountLink(InstitutionLinkType.POWER_CARD_LOCATION_MANAGEMENT),
                powerRewardsInstitutionLink = accountLink(InstitutionLinkType.POWER_REWARDS),
                powerPerksInstitutionLink = accountLink(InstitutionLinkType.POWER_PERKS),
                cardControlsInstitutionLink = accountLink(InstitutionLinkType.CARD_CONTROLS, InstitutionLinkType.CREDIT_CARD_CONTROLS),
                rewardsInstitutionLink = accountLink(InstitutionLinkType.REWARDS),
                cuRewardsInstitutionLink = institutionLink(InstitutionLinkType.CU_REWARDS),
                documentsInstitutionLink = institutionLink(InstitutionLinkType.DOCUMENTS),
                documentsByAccountInstitutionLink = accountLink(InstitutionLinkType.DOCUMENTS_BY_ACCOUNT),
                checkReorderInstitutionLink = institutionLink(InstitutionLinkType.CHECK_REORDERING),
                checkReorderByAccountInstitutionLink = accountLink(InstitutionLinkType.CHECK_REORDERING_BY_ACCOUNT),
                cdRenewInstitutionLink = accountLink(InstitutionLinkType.POWER_CD_RENEW),
                checkWithdrawalInstitutionLink = accountLink(InstitutionLinkType.POWER_WITHDRAW_CHECK),
                loanPayoffInstitutionLink = accountLink(InstitutionLinkType.POWER_LOAN),
                loanPaymentInstitutionLink = accountLink(InstitutionLinkType.LOAN_PAYMENT),
                mortgageServicesInstitutionLink = accountLink(InstitutionLinkType.MORTGAGE_SERVICES),
                isManageAlertsEnabled = abilities.alertsEnabled,
                advancedCardControlsEnabled = abilities.advancedCardControls,
                hasCardsWithAlertManagement = cardForAccountList.any { it.availableCardActions.canManageAlertsAndProtections },
                isNativeEnrollmentToSSOEnabled = institutionDocumentsSettings?.documentsNativeEnrollmentSSO == true,
                nativeDocumentsTitle = institutionDocumentsSettings?.documentsTitle,
                isTransferEnabled = entitlements?.transfer == true && linkedTransferAccount != null,
                isZelleEnabled = entitlements?.zelle == true && abilities.zelle.isEnabled(),
                isRdcEnabled = entitlements?.remoteDeposit == true && abilities.rdcEnabled,
                isEnsentaRdcProvider = abilities.rdcProvider == RdcProvider.ENSENTA,
                isAccountDocumentEnabled = abilities.electronicDocumentsEnabled && documentsSettings != null,
                isPaymentCardManagementEnabled = abilities.paymentCardManagement,
                hasCards = cardForAccountList.isNotEmpty(),
                isAccountNounAbilityEnabled = AllConversationsAbilities.of(abilities, conversationsAbilities).accountNounsEnabled,
            )
        },
        syncStatus = syncStatus,
    )
}
