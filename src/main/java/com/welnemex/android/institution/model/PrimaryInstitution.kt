package com.welnemex.android.institution.model

import arrow.core.Option
import java.math.BigDecimal

/**
 * The institution the app is built for and the user signs in to, with its abilities and settings.
 */
data class PrimaryInstitution(
    val id: InstitutionId,
    val name: String,
    val abilities: InstitutionAbilitiesVo,
    val institutionLinks: List<InstitutionLink>,
    val staticLinks: List<InstitutionStaticLink>,
    val balanceSettings: List<InstitutionBalanceSettings>,
    val phoneNumber: String?,
    val contactEmail: String?,
    val privacyPolicyUrl: Option<String>,
    val billPayFee: Option<BigDecimal>,
    val billPayP2PFee: Option<BigDecimal>,
    val messages: InstitutionMessages,
    val smallBusinessSettings: SmallBusinessSettings,
    val settings: ExternalTransferSettings,
)
