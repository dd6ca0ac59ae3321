package com.welnemex.android.account.persistence

import com.welnemex.android.account.model.AccountEntitlements
import io.reactivex.Flowable

interface AccountEntitlementsDao {
    fun readEntitlements(): List<AccountEntitlements>
    fun observeEntitlements(): Flowable<List<AccountEntitlements>>

    /**
     * Replaces every stored entitlement; returns the stored ones, or null when nothing was written.
     */
    fun replaceAll(entitlements: List<AccountEntitlements>): List<AccountEntitlements>?
}
