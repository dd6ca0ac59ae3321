/*
 * Builds the FROM clauses of four SQL views over transactions by joining them to merchants, tags,
 * accounts and institutions. Two shared helpers supply the merchant and account joins. The
 * merchant helper starts with the transaction table's name and must come first, and the account
 * helper starts with a space so it can be appended. Each view passes its tables to DatabaseView
 * along with a name and a FROM clause.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.framework.view.DatabaseView
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.merchant.MerchantTable
import javax.inject.Inject

/**
 * A LEFT JOIN, so every transaction appears, with null merchant columns when no merchant row
 * matches. The text begins the FROM clause, so callers must put it first.
 */
private fun merchantJoin(transactionTable: TransactionTable, merchantTable: MerchantTable) =
    "${transactionTable.name} LEFT JOIN ${merchantTable.name} ON " +
        "${transactionTable.name}.${TransactionTable.MERCHANT_ID} = ${merchantTable.name}.${MerchantTable.WELNEMEX_ID}"

/**
 * An inner join with a leading space, meant to be appended after a table or earlier join.
 * Transactions whose account id matches no account row are dropped.
 */
private fun accountJoin(transactionTable: TransactionTable, accountTable: AccountTable) =
    " JOIN ${accountTable.name} ON ${transactionTable.name}.${TransactionTable.ACCOUNT_ID} = ${accountTable.name}.${AccountTable.WELNEMEX_ID}"

/** Each transaction with its merchant's name. */
class TransactionMerchantView @Inject constructor(
    private val transactionTable: TransactionTable,
    private val merchantTable: MerchantTable,
) : DatabaseView(transactionTable, merchantTable) {
    override fun getName(): String = "transactionMerchant"

    override fun getFromClause(): String = merchantJoin(transactionTable, merchantTable)
}

/** Each transaction with its merchant and its account, so reads can keep to the accounts shown in the app. */
class TransactionMerchantAccountView @Inject constructor(
    private val transactionTable: TransactionTable,
    private val merchantTable: MerchantTable,
    private val accountTable: AccountTable,
) : DatabaseView(transactionTable, merchantTable, accountTable) {
    override fun getName(): String = "transactionMerchantAccount"

    /**
     * Merchant left join first, then the account inner join. The result keeps only transactions of
     * stored accounts, with or without a merchant.
     */
    override fun getFromClause(): String = merchantJoin(transactionTable, merchantTable) + accountJoin(transactionTable, accountTable)
}

/** What a transaction search filters on: merchant, tags (a row per tag), account and its institution. */
class FilteringView @Inject constructor(
    private val transactionTable: TransactionTable,
    private val merchantTable: MerchantTable,
    private val tagTable: TagTable,
    private val accountTable: AccountTable,
    private val institutionTable: InstitutionTable,
) : DatabaseView(transactionTable, merchantTable, tagTable, accountTable, institutionTable) {
    override fun getName(): String = "transactionFiltering"

    /**
     * The tag LEFT JOIN yields one row per tag. A transaction with three tags appears three times,
     * and one with no tags appears once with null tag columns. Institutions are also left-joined,
     * so an account without an institution keeps its rows.
     */
    override fun getFromClause(): String =
        merchantJoin(transactionTable, merchantTable) +
            " LEFT JOIN ${tagTable.name} ON ${tagTable.name}.${TagTable.TRANSACTION_ID} = ${transactionTable.name}.${TransactionTable.WELNEMEX_ID}" +
            accountJoin(transactionTable, accountTable) +
            " LEFT JOIN ${institutionTable.name} ON ${accountTable.name}.${AccountTable.INSTITUTION_ID} = ${institutionTable.name}.${InstitutionTable.WELNEMEX_ID}"
}

/** The tags of the transactions of stored accounts. */
class TagTransactionAccountView @Inject constructor(
    private val tagTable: TagTable,
    private val transactionTable: TransactionTable,
    private val accountTable: AccountTable,
) : DatabaseView(tagTable, transactionTable, accountTable) {
    override fun getName(): String = "tagTransactionAccount"

    /**
     * Both joins are inner, so a tag appears only if its transaction exists and that transaction's
     * account exists.
     */
    override fun getFromClause(): String =
        "${tagTable.name} JOIN ${transactionTable.name} ON ${tagTable.name}.${TagTable.TRANSACTION_ID} = ${transactionTable.name}.${TransactionTable.WELNEMEX_ID}" +
            accountJoin(transactionTable, accountTable)
}
