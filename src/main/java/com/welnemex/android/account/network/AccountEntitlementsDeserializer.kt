/*
 * Builds AccountEntitlements from a SafeJsonNode: the account id from a nested object, three
 * permission flags, an optional link id, and the list of linked account numbers.
 */
package com.welnemex.android.account.network

import com.welnemex.android.account.model.AccountEntitlements
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode

/**
 * Absent flags read as not entitled; an absent link as none.
 */
class AccountEntitlementsDeserializer : JsonNodeDeserializer<AccountEntitlements>(AccountEntitlements::class.java) {
    /**
     * The link id is read only when an institutionLinkId object is present. Without it, or without
     * its id, the link is null.
     */
    override fun deserialize(node: SafeJsonNode): AccountEntitlements =
        AccountEntitlements(
            accountId = AccountId(node.get("accountId").getText("id")),
            transfer = node.flag("transfer"),
            zelle = node.flag("zelle"),
            remoteDeposit = node.flag("remoteDeposit"),
            institutionLinkId = node.getNullable("institutionLinkId")?.getText("id")?.let(::InstitutionLinkId),
            linkedAccountNumbers = node.getElementList("linkedAccountNumbers", String::class.java),
        )

    /**
     * Only "true", in any letter case, grants a permission. Any other text or a missing key denies
     * it.
     */
    private fun SafeJsonNode.flag(key: String): Boolean = getText(key)?.toBoolean() ?: false
}
