/*
 * Converts between institutions and rows of InstitutionTable. asInstitution reads only the id and
 * name, which every row holds. asPrimaryInstitution rebuilds the full primary institution and
 * takes its links from the caller, while toDatabase writes the same fields back with IS_PRIMARY
 * set to 1. Booleans go through the private getBoolean and put overloads as 1 and 0, enums are
 * stored by name and read with valueOf, and the two fees are kept as plain decimal text. Each
 * column read in asPrimaryInstitution has a matching put in toDatabase, so a field added to one
 * side needs the other as well.
 */
package com.welnemex.android.database.institution

import android.database.Cursor
import arrow.core.Option
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.institutionlinks.toInstitutionStaticLinkList
import com.welnemex.android.database.institutionlinks.toDatabaseValue
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionMessages
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.model.RunningBalanceType
import com.welnemex.android.institution.model.SmallBusinessSettings
import com.welnemex.android.institution.model.WireType
import com.welnemex.android.institution.model.ZelleAbility
import java.math.BigDecimal

/**
 * Reads the id and name of the cursor's current row.
 */
fun asInstitution(cursor: Cursor): Institution = Institution(
    id = InstitutionId(cursor.getString(InstitutionTable.WELNEMEX_ID)),
    name = cursor.getString(InstitutionTable.NAME),
)

/**
 * Reads the primary institution of the cursor's current row; its links are kept in their own table
 * and handed in.
 */
fun asPrimaryInstitution(cursor: Cursor, institutionLinks: List<InstitutionLink>): PrimaryInstitution = with(InstitutionTable) {
    // with(InstitutionTable) brings the companion's columns into scope unqualified. Each valueOf
    // call throws IllegalArgumentException when the stored text names no constant of that enum, so
    // stored names must match the enum constants exactly. runningBalance is the only enum allowed
    // to be absent: a null column gives null and is never passed to valueOf. A fee that
    // getOptionString returns as present is parsed with BigDecimal(String), so "2.50" becomes 2.50
    // with scale 2.
    PrimaryInstitution(
        id = InstitutionId(cursor.getString(WELNEMEX_ID)),
        name = cursor.getString(NAME),
        abilities = InstitutionAbilitiesVo(
            accountToAccountEnabled = cursor.getBoolean(ACCOUNT_TO_ACCOUNT_ENABLED),
            achEnabled = cursor.getBoolean(ACH_ENABLED),
            achBatchListEnabled = cursor.getBoolean(ACH_BATCH_LIST_ENABLED),
            adsEnabled = cursor.getBoolean(ADS_ENABLED),
            advancedCardControls = cursor.getBoolean(ADVANCED_CARD_CONTROLS),
            alertsEnabled = cursor.getBoolean(ALERTS_ENABLED),
            billPayEnabled = cursor.getBoolean(BILL_PAY_ENABLED),
            billPayEnrollment = cursor.getBoolean(BILL_PAY_ENROLLMENT),
            billPaySync = cursor.getBoolean(BILL_PAY_SYNC),
            changeAddressMethod = ChangeAddressMethod.valueOf(cursor.getString(CHANGE_ADDRESS_METHOD)),
            changePhone = cursor.getBoolean(CHANGE_PHONE),
            checkImagesEnabled = cursor.getBoolean(CHECK_IMAGES_ENABLED),
            conversationsEnabled = cursor.getBoolean(CONVERSATIONS_ENABLED),
            electronicDocumentsEnabled = cursor.getBoolean(ELECTRONIC_DOCUMENTS_ENABLED),
            externalAccountsEnabled = cursor.getBoolean(EXTERNAL_ACCOUNTS_ENABLED),
            externalTransferInbound = cursor.getBoolean(EXTERNAL_TRANSFER_INBOUND),
            externalTransferOutbound = cursor.getBoolean(EXTERNAL_TRANSFER_OUTBOUND),
            memberToMemberTransfers = cursor.getBoolean(MEMBER_TO_MEMBER_TRANSFERS),
            p2pEnabled = cursor.getBoolean(P2P_ENABLED),
            payAnIndividualBillPay = cursor.getBoolean(PAY_AN_INDIVIDUAL_BILL_PAY),
            payeeCreation = cursor.getBoolean(PAYEE_CREATION),
            paymentCardManagement = cursor.getBoolean(PAYMENT_CARD_MANAGEMENT),
            rdcEnabled = cursor.getBoolean(RDC_ENABLED),
            rdcProvider = RdcProvider.valueOf(cursor.getString(RDC_PROVIDER)),
            requiresUserProfile = cursor.getBoolean(REQUIRES_USER_PROFILE),
            runningBalance = cursor.getNullableString(RUNNING_BALANCE)?.let { RunningBalanceType.valueOf(it) },
            schedulableTransfers = cursor.getBoolean(SCHEDULABLE_TRANSFERS),
            separateBillPayAccounts = cursor.getBoolean(SEPARATE_BILL_PAY_ACCOUNTS),
            switchUserEnabled = cursor.getBoolean(SWITCH_USER_ENABLED),
            zelle = ZelleAbility.valueOf(cursor.getString(ZELLE)),
            travelNotices = cursor.getBoolean(TRAVEL_NOTICES),
            userManagement = cursor.getBoolean(USER_MANAGEMENT),
            selfEnrollmentEnabled = cursor.getBoolean(SELF_ENROLLMENT_ENABLED),
            selfRecoveryEnabled = cursor.getBoolean(SELF_RECOVERY_ENABLED),
            userAgreementBeforeCredentials = cursor.getBoolean(USER_AGREEMENT_BEFORE_CREDENTIALS),
        ),
        institutionLinks = institutionLinks,
        staticLinks = cursor.getString(STATIC_LINKS).toInstitutionStaticLinkList(),
        balanceSettings = cursor.getString(BALANCE_SETTINGS).toBalanceSettingsList(),
        phoneNumber = cursor.getNullableString(PHONE_NUMBER),
        contactEmail = cursor.getNullableString(CONTACT_EMAIL),
        privacyPolicyUrl = cursor.getOptionString(PRIVACY_POLICY_URL),
        billPayFee = cursor.getOptionString(BILL_PAY_FEE).map { BigDecimal(it) },
        billPayP2PFee = cursor.getOptionString(BILL_PAY_P2P_FEE).map { BigDecimal(it) },
        messages = InstitutionMessages(
            accountOpeningLinksLabelText = cursor.getString(ACCOUNT_OPENING_LINKS_LABEL_TEXT),
            rdcSignUpMessage = cursor.getNullableString(RDC_SIGN_UP_MESSAGE),
        ),
        smallBusinessSettings = SmallBusinessSettings(wireType = WireType.valueOf(cursor.getString(WIRE_TYPE))),
        settings = ExternalTransferSettings(dailyLimitReached = cursor.getBoolean(DAILY_LIMIT_REACHED)),
    )
}

/**
 * The row of the primary institution, flagged IS_PRIMARY; its links are written to their own table.
 */
fun PrimaryInstitution.toDatabase(): DatabaseColumnContentValues = DatabaseColumnContentValues().apply {
    // The apply receiver is the new DatabaseColumnContentValues, so every put below lands in it.
    // The nested with blocks only supply the column constants and the ability properties.
    with(InstitutionTable) {
        put(WELNEMEX_ID, id.id)
        put(NAME, name)
        // Written as 1 so this row can be told apart from the rows that hold only an id and a
        // name.
        put(IS_PRIMARY, 1)
        // PHONE_NUMBER and CONTACT_EMAIL may be null; asPrimaryInstitution reads them back with
        // getNullableString.
        put(PHONE_NUMBER, phoneNumber)
        put(CONTACT_EMAIL, contactEmail)
        putOptionString(PRIVACY_POLICY_URL, privacyPolicyUrl)
        // Fees go through the private Option toPlainString at the end of the file, which keeps the
        // decimal out of exponent form. For example, BigDecimal("1E+1") is stored as "10", not
        // "1E+1".
        putOptionString(BILL_PAY_FEE, billPayFee.toPlainString())
        putOptionString(BILL_PAY_P2P_FEE, billPayP2PFee.toPlainString())
        // Both lists are serialized by toDatabaseValue and read back by
        // toInstitutionStaticLinkList and toBalanceSettingsList, so the two sides must agree on
        // the text format.
        put(STATIC_LINKS, staticLinks.toDatabaseValue())
        put(BALANCE_SETTINGS, balanceSettings.toDatabaseValue())
        put(ACCOUNT_OPENING_LINKS_LABEL_TEXT, messages.accountOpeningLinksLabelText)
        put(RDC_SIGN_UP_MESSAGE, messages.rdcSignUpMessage)
        // Enums are written by name, which is the form the valueOf calls in asPrimaryInstitution
        // expect.
        put(WIRE_TYPE, smallBusinessSettings.wireType.name)
        // This put and every ability put below resolve to the Boolean overload at the end of the
        // file, storing 1 or 0.
        put(DAILY_LIMIT_REACHED, settings.dailyLimitReached)
        // Inside with(abilities), the bare names on the right are properties of
        // InstitutionAbilitiesVo. The column constants still come from InstitutionTable.
        with(abilities) {
            put(ACCOUNT_TO_ACCOUNT_ENABLED, accountToAccountEnabled)
            put(ACH_ENABLED, achEnabled)
            put(ACH_BATCH_LIST_ENABLED, achBatchListEnabled)
            put(ADS_ENABLED, adsEnabled)
            put(ADVANCED_CARD_CONTROLS, advancedCardControls)
            put(ALERTS_ENABLED, alertsEnabled)
            put(BILL_PAY_ENABLED, billPayEnabled)
            put(BILL_PAY_ENROLLMENT, billPayEnrollment)
            put(BILL_PAY_SYNC, billPaySync)
            put(CHANGE_ADDRESS_METHOD, changeAddressMethod.name)
            put(CHANGE_PHONE, changePhone)
            put(CHECK_IMAGES_ENABLED, checkImagesEnabled)
            put(CONVERSATIONS_ENABLED, conversationsEnabled)
            put(ELECTRONIC_DOCUMENTS_ENABLED, electronicDocumentsEnabled)
            put(EXTERNAL_ACCOUNTS_ENABLED, externalAccountsEnabled)
            put(EXTERNAL_TRANSFER_INBOUND, externalTransferInbound)
            put(EXTERNAL_TRANSFER_OUTBOUND, externalTransferOutbound)
            put(MEMBER_TO_MEMBER_TRANSFERS, memberToMemberTransfers)
            put(P2P_ENABLED, p2pEnabled)
            put(PAY_AN_INDIVIDUAL_BILL_PAY, payAnIndividualBillPay)
            put(PAYEE_CREATION, payeeCreation)
            put(PAYMENT_CARD_MANAGEMENT, paymentCardManagement)
            put(RDC_ENABLED, rdcEnabled)
            put(RDC_PROVIDER, rdcProvider.name)
            put(REQUIRES_USER_PROFILE, requiresUserProfile)
            // A null runningBalance writes a null column, which asPrimaryInstitution reads back as
            // null.
            put(RUNNING_BALANCE, runningBalance?.name)
            put(SCHEDULABLE_TRANSFERS, schedulableTransfers)
            put(SEPARATE_BILL_PAY_ACCOUNTS, separateBillPayAccounts)
            put(SWITCH_USER_ENABLED, switchUserEnabled)
            put(ZELLE, zelle.name)
            put(TRAVEL_NOTICES, travelNotices)
            put(USER_MANAGEMENT, userManagement)
            put(SELF_ENROLLMENT_ENABLED, selfEnrollmentEnabled)
            put(SELF_RECOVERY_ENABLED, selfRecoveryEnabled)
            put(USER_AGREEMENT_BEFORE_CREDENTIALS, userAgreementBeforeCredentials)
        }
    }
}

/**
 * Only exactly 1 reads as true; 0 and any other stored integer, such as 2, read as false.
 */
private fun Cursor.getBoolean(column: DatabaseColumn): Boolean = getInt(column) == 1

/**
 * The write side of getBoolean: true and false become 1 and 0, so a value written here reads back
 * unchanged.
 */
private fun DatabaseColumnContentValues.put(column: DatabaseColumn, value: Boolean) = put(column, if (value) 1 else 0)

/**
 * Converts a present fee with BigDecimal.toPlainString and leaves an absent one absent, so
 * putOptionString receives an Option<String>.
 */
private fun Option<BigDecimal>.toPlainString(): Option<String> = map { it.toPlainString() }
