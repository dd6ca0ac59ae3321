package com.welnemex.android.database.deposit

import com.welnemex.android.database.framework.view.DatabaseView
import javax.inject.Inject

/**
 * Each deposit with the deposit account it was made to; a deposit whose account is not stored
 * still appears, with the account columns NULL.
 */
class DepositWithAccountView @Inject constructor(
    private val depositTable: DepositTable,
    private val depositAccountTable: DepositAccountTable,
) : DatabaseView(depositTable, depositAccountTable) {
    override fun getName(): String = "depositWithAccount"

    override fun getFromClause(): String =
        "${depositTable.name} LEFT JOIN ${depositAccountTable.name} ON " +
            "${depositTable.name}.${DepositTable.DEPOSIT_ACCOUNT_WELNEMEX_ID} = ${depositAccountTable.name}.${DepositAccountTable.WELNEMEX_ID}"
}
