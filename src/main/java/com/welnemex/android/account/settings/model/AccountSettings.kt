package com.welnemex.android.account.settings.model

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLink

/**
 * The editable settings of one account, and the institution links its settings page offers.
 */
data class AccountSettings(
    val accountId: AccountId,
    val accountName: String,
    val showAccountInApp: Boolean,
    val showAccountBalanceAndActivity: Boolean,
    val alertFeature: AccountAlertFeature,
    val documentsLink: DocumentsLink?,
    val overdraftProtectionLink: InstitutionLink?,
) {
    data class DocumentsLink(val link: InstitutionLink)
}
