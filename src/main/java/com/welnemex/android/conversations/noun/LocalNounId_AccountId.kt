/*
 * Case of LocalNounId that holds an account id.
 */
package com.welnemex.android.conversations.noun

import com.welnemex.android.account.model.AccountId

data class LocalNounId_AccountId(val value: AccountId) : LocalNounId()
