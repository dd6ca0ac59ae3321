/*
 * Decides from an institution's links and ability flags whether the add-account page has any row
 * to offer. The connection check builds on the open-account check and four abilities.
 */
package com.welnemex.android.institutionlink.usecase

import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType

/**
 * Which ways of adding an account or connection the institution offers (the rows of the add-account
 * landing page).
 */
object InstitutionConnectionUtil {

    /**
     * These are the link types that count as a way to open a new account or loan. Each link's type
     * is tested against this set.
     */
    private val OPEN_ACCOUNT_LINK_TYPES = setOf(
        InstitutionLinkType.ACCOUNT_OPENING,
        InstitutionLinkType.LOAN_ACCOUNT_OPENING,
        InstitutionLinkType.POWER_LOAN_APPLICATION,
        InstitutionLinkType.POWER_SHARE,
    )

    /**
     * True when at least one link has an opening type. An empty list gives false.
     */
    fun hasOpenAccountInstitutionLinks(institutionLinks: List<InstitutionLink>): Boolean =
        institutionLinks.any { it.type in OPEN_ACCOUNT_LINK_TYPES }

    /**
     * False only when there is no opening link and all four ability flags are off.
     */
    fun hasAddConnectionOptions(
        abilities: InstitutionAbilitiesVo,
        institutionLinks: List<InstitutionLink>,
    ): Boolean =
        hasOpenAccountInstitutionLinks(institutionLinks) ||
            abilities.externalAccountsEnabled ||
            abilities.externalTransferInbound ||
            abilities.externalTransferOutbound ||
            abilities.switchUserEnabled
}
