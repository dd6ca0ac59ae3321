/*
 * Defines a view that pairs each account row with the institution row whose id matches the
 * account's institution id.
 */
package com.welnemex.android.database.account

import com.welnemex.android.database.framework.view.DatabaseView
import com.welnemex.android.database.institution.InstitutionTable
import javax.inject.Inject

/**
 * Each account with the institution it is held at.
 */
class AccountInstitutionView @Inject constructor(
    private val accountTable: AccountTable,
    private val institutionTable: InstitutionTable,
) : DatabaseView(accountTable, institutionTable) {
    override fun getName(): String = "accountInstitution"

    /**
     * LEFT JOIN keeps an account even when no institution row matches it; the institution columns
     * of that row are then null.
     */
    override fun getFromClause(): String =
        "${accountTable.name} LEFT JOIN ${institutionTable.name} ON " +
            "${accountTable.name}.${AccountTable.INSTITUTION_ID} = ${institutionTable.name}.${InstitutionTable.WELNEMEX_ID}"
}
