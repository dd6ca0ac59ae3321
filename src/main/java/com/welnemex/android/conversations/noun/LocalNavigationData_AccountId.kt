/*
 * Account-only case of LocalNavigationData, holding the AccountId as value.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId

internal data class LocalNavigationData_AccountId(val value: AccountId) : LocalNavigationData()
