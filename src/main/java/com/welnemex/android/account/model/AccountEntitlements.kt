package com.welnemex.android.account.model

import com.google.gson.annotations.JsonAdapter
import com.welnemex.android.account.network.AccountEntitlementsDeserializer
import com.welnemex.android.institution.model.InstitutionLinkId

/**
 * What the user may do with one account. An entitlement that names an institution link lists the
 * account numbers that link serves.
 */
@JsonAdapter(AccountEntitlementsDeserializer::class)
data class AccountEntitlements(
    val accountId: AccountId,
    val transfer: Boolean,
    val zelle: Boolean,
    val remoteDeposit: Boolean,
    val institutionLinkId: InstitutionLinkId?,
    val linkedAccountNumbers: List<String>,
)
