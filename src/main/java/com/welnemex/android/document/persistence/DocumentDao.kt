/*
 * Stores documents per set of accounts: one call replaces them, and the other streams them as an
 * RxJava Flowable.
 */
package com.welnemex.android.document.persistence

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.model.Document
import io.reactivex.Flowable

interface DocumentDao {
    fun setAllDocumentsForAccounts(accountIds: Set<AccountId>, documents: List<Document>)

    fun observeDocumentsForAccounts(accountIds: Set<AccountId>): Flowable<List<Document>>
}
