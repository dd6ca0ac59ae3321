/*
 * Wraps the list of per-account entitlements returned in one response.
 */
package com.welnemex.android.account.network

import com.welnemex.android.account.model.AccountEntitlements

data class AccountEntitlementsResultsVo(
    val entitlements: List<AccountEntitlements>,
)
