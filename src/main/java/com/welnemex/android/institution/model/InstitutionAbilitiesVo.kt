package com.welnemex.android.institution.model

/**
 * What the institution lets its users do in the app.
 */
data class InstitutionAbilitiesVo(
    val accountToAccountEnabled: Boolean,
    val achEnabled: Boolean,
    val achBatchListEnabled: Boolean,
    val adsEnabled: Boolean,
    val advancedCardControls: Boolean,
    val alertsEnabled: Boolean,
    val billPayEnabled: Boolean,
    val billPayEnrollment: Boolean,
    val billPaySync: Boolean,
    val changeAddressMethod: ChangeAddressMethod,
    val changePhone: Boolean,
    val checkImagesEnabled: Boolean,
    val conversationsEnabled: Boolean,
    val electronicDocumentsEnabled: Boolean,
    val externalAccountsEnabled: Boolean,
    val externalTransferInbound: Boolean,
    val externalTransferOutbound: Boolean,
    val memberToMemberTransfers: Boolean,
    val p2pEnabled: Boolean,
    val payAnIndividualBillPay: Boolean,
    val payeeCreation: Boolean,
    val paymentCardManagement: Boolean,
    val rdcEnabled: Boolean,
    val rdcProvider: RdcProvider,
    val requiresUserProfile: Boolean,
    val runningBalance: RunningBalanceType?,
    val schedulableTransfers: Boolean,
    val separateBillPayAccounts: Boolean,
    val switchUserEnabled: Boolean,
    val zelle: ZelleAbility,
    val travelNotices: Boolean,
    val userManagement: Boolean,
)
