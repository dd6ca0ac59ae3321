/*
 * Builds the account entries for the document screen, each with a display name made of the account
 * name plus its masked number, and an enrollment flag. Three use cases run in order: the primary
 * institution, all accounts sorted against it, then the optional per-account settings list.
 * Without that list, only primary-institution accounts are kept and all are marked enrolled. With
 * it, an account is kept only when exactly one settings entry carries its id.
 */
package com.welnemex.android.document.presentation

import arrow.core.None
import arrow.core.Some
import arrow.core.toOption

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.document.model.accountDocumentsSettingsList
import com.welnemex.android.document.model.isEnrolled

suspend fun DocumentListViewModel.documentAccounts(): List<DocumentAccount> {
    val primaryInstitution = requirePrimaryInstitutionUseCase.run()
    // Sorting happens before the branch, so it fixes the order of the result, since both branches
    // only filter and map.
    val accounts = getAccountsUseCase.run().sortedWith(AccountComparator(primaryInstitution.id))
    val settings = getDocumentSettingsUseCase.run()
        .flatMap { it.accountDocumentsSettingsList.toOption() }
    return when (settings) {
        // We only support documents in the primary institution if there are no account settings.
        None ->
            accounts
                .filter { account -> account.institution.id == primaryInstitution.id }
                .map { account ->
                    DocumentAccount(
                        accountId = account.id,
                        name = "${account.name} (${AccountFormatting.maskAccountNumber(account.numbers)})",
                        isEnrolled = true,
                    )
                }
        is Some ->
            accounts.mapNotNull { account ->
                settings.value
                    .singleOrNull { it.accountId == account.id }
                    ?.let { documentAccount ->
                        DocumentAccount(
                            accountId = account.id,
                            name = "${account.name} (${AccountFormatting.maskAccountNumber(account.numbers)})",
                            isEnrolled = documentAccount.isEnrolled,
                        )
                    }
            }
    }
}
