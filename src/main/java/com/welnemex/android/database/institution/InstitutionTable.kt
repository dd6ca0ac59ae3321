/*
 * Declares the institutions table: its name, its column list and the column constants that the
 * mappers in this package use to read and write rows. getColumns returns eighteen general columns
 * followed by the thirty-one ability columns in ABILITY_COLUMNS, forty-nine columns in all. Each
 * ability column is an INTEGER built by the private ability helper, and the mappers store each one
 * as 0 or 1. The class is a singleton created through constructor injection, and it passes the
 * scheduler provider on to DatabaseTable.
 */
package com.welnemex.android.database.institution

import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnConfiguration
import com.welnemex.android.database.framework.column.DatabaseColumnType
import com.welnemex.android.database.framework.table.DatabaseTable
import com.welnemex.android.utils.SchedulerProvider
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Institutions the user banks with. Only the primary one (IS_PRIMARY = 1) fills the columns after
 * NAME; the others hold just their id and name. Booleans are stored as 0/1, enums by name, and the
 * static links and balance settings as JSON text.
 */
@Singleton
class InstitutionTable @Inject constructor(
    schedulerProvider: SchedulerProvider,
) : DatabaseTable(schedulerProvider) {
    override fun getName(): String = "institutions"

    /**
     * ABILITY_COLUMNS is appended after the general columns, so a new ability column is listed
     * once there and picked up here without changing this array.
     */
    override fun getColumns(): Array<DatabaseColumn> = arrayOf(
        WELNEMEX_ID, NAME, IS_PRIMARY, PHONE_NUMBER, CONTACT_EMAIL, PRIVACY_POLICY_URL, BILL_PAY_FEE,
        BILL_PAY_P2P_FEE, STATIC_LINKS, BALANCE_SETTINGS, ACCOUNT_OPENING_LINKS_LABEL_TEXT, RDC_SIGN_UP_MESSAGE,
        WIRE_TYPE, DAILY_LIMIT_REACHED, CHANGE_ADDRESS_METHOD, RDC_PROVIDER, RUNNING_BALANCE, ZELLE,
    ) + ABILITY_COLUMNS

    companion object {
        /**
         * UNIQUE on welnemexId allows at most one row per institution id.
         */
        val WELNEMEX_ID = DatabaseColumn("welnemexId", DatabaseColumnType.STRING, DatabaseColumnConfiguration.UNIQUE)
        val NAME = DatabaseColumn("name", DatabaseColumnType.STRING)
        /**
         * An INTEGER flag; toDatabase writes 1 for the primary institution.
         */
        val IS_PRIMARY = DatabaseColumn("isPrimary", DatabaseColumnType.INTEGER)
        val PHONE_NUMBER = DatabaseColumn("phoneNumber", DatabaseColumnType.STRING)
        val CONTACT_EMAIL = DatabaseColumn("contactEmail", DatabaseColumnType.STRING)
        val PRIVACY_POLICY_URL = DatabaseColumn("privacyPolicyUrl", DatabaseColumnType.STRING)
        /**
         * The fees are STRING columns holding plain decimal text, so a value such as "0.10" is
         * read back with its scale of 2.
         */
        val BILL_PAY_FEE = DatabaseColumn("billPayFee", DatabaseColumnType.STRING)
        val BILL_PAY_P2P_FEE = DatabaseColumn("billPayP2PFee", DatabaseColumnType.STRING)
        val STATIC_LINKS = DatabaseColumn("staticLinks", DatabaseColumnType.STRING)
        val BALANCE_SETTINGS = DatabaseColumn("balanceSettings", DatabaseColumnType.STRING)
        val ACCOUNT_OPENING_LINKS_LABEL_TEXT = DatabaseColumn("accountOpeningLinksLabelText", DatabaseColumnType.STRING)
        val RDC_SIGN_UP_MESSAGE = DatabaseColumn("rdcSignUpMessage", DatabaseColumnType.STRING)
        val WIRE_TYPE = DatabaseColumn("wireType", DatabaseColumnType.STRING)
        /**
         * DAILY_LIMIT_REACHED is a 0/1 INTEGER like the ability columns, but it is not in
         * ABILITY_COLUMNS, so it appears in the general list of getColumns.
         */
        val DAILY_LIMIT_REACHED = DatabaseColumn("dailyLimitReached", DatabaseColumnType.INTEGER)
        /**
         * CHANGE_ADDRESS_METHOD, RDC_PROVIDER, RUNNING_BALANCE and ZELLE hold enum names;
         * RUNNING_BALANCE is the only one of these that may be null.
         */
        val CHANGE_ADDRESS_METHOD = DatabaseColumn("changeAddressMethod", DatabaseColumnType.STRING)
        val RDC_PROVIDER = DatabaseColumn("rdcProvider", DatabaseColumnType.STRING)
        val RUNNING_BALANCE = DatabaseColumn("runningBalance", DatabaseColumnType.STRING)
        val ZELLE = DatabaseColumn("zelle", DatabaseColumnType.STRING)

        /**
         * Each ability constant must also be listed in ABILITY_COLUMNS, or getColumns will leave
         * it out of the table.
         */
        val ACCOUNT_TO_ACCOUNT_ENABLED = ability("accountToAccountEnabled")
        val ACH_ENABLED = ability("achEnabled")
        val ACH_BATCH_LIST_ENABLED = ability("achBatchListEnabled")
        val ADS_ENABLED = ability("adsEnabled")
        val ADVANCED_CARD_CONTROLS = ability("advancedCardControls")
        val ALERTS_ENABLED = ability("alertsEnabled")
        val BILL_PAY_ENABLED = ability("billPayEnabled")
        val BILL_PAY_ENROLLMENT = ability("billPayEnrollment")
        val BILL_PAY_SYNC = ability("billPaySync")
        val CHANGE_PHONE = ability("changePhone")
        val CHECK_IMAGES_ENABLED = ability("checkImagesEnabled")
        val CONVERSATIONS_ENABLED = ability("conversationsEnabled")
        val ELECTRONIC_DOCUMENTS_ENABLED = ability("electronicDocumentsEnabled")
        val EXTERNAL_ACCOUNTS_ENABLED = ability("externalAccountsEnabled")
        val EXTERNAL_TRANSFER_INBOUND = ability("externalTransferInbound")
        val EXTERNAL_TRANSFER_OUTBOUND = ability("externalTransferOutbound")
        val MEMBER_TO_MEMBER_TRANSFERS = ability("memberToMemberTransfers")
        val P2P_ENABLED = ability("p2pEnabled")
        val PAY_AN_INDIVIDUAL_BILL_PAY = ability("payAnIndividualBillPay")
        val PAYEE_CREATION = ability("payeeCreation")
        val PAYMENT_CARD_MANAGEMENT = ability("paymentCardManagement")
        val RDC_ENABLED = ability("rdcEnabled")
        val REQUIRES_USER_PROFILE = ability("requiresUserProfile")
        val SCHEDULABLE_TRANSFERS = ability("schedulableTransfers")
        val SEPARATE_BILL_PAY_ACCOUNTS = ability("separateBillPayAccounts")
        val SWITCH_USER_ENABLED = ability("switchUserEnabled")
        val TRAVEL_NOTICES = ability("travelNotices")
        val USER_MANAGEMENT = ability("userManagement")
        val SELF_ENROLLMENT_ENABLED = ability("selfEnrollmentEnabled")
        val SELF_RECOVERY_ENABLED = ability("selfRecoveryEnabled")
        val USER_AGREEMENT_BEFORE_CREDENTIALS = ability("userAgreementBeforeCredentials")

        /**
         * Must stay below the ability constants. Companion properties initialize in textual order,
         * so moving this array above them would fill it with nulls.
         */
        private val ABILITY_COLUMNS = arrayOf(
            ACCOUNT_TO_ACCOUNT_ENABLED, ACH_ENABLED, ACH_BATCH_LIST_ENABLED, ADS_ENABLED, ADVANCED_CARD_CONTROLS,
            ALERTS_ENABLED, BILL_PAY_ENABLED, BILL_PAY_ENROLLMENT, BILL_PAY_SYNC, CHANGE_PHONE, CHECK_IMAGES_ENABLED,
            CONVERSATIONS_ENABLED, ELECTRONIC_DOCUMENTS_ENABLED, EXTERNAL_ACCOUNTS_ENABLED, EXTERNAL_TRANSFER_INBOUND,
            EXTERNAL_TRANSFER_OUTBOUND, MEMBER_TO_MEMBER_TRANSFERS, P2P_ENABLED, PAY_AN_INDIVIDUAL_BILL_PAY,
            PAYEE_CREATION, PAYMENT_CARD_MANAGEMENT, RDC_ENABLED, REQUIRES_USER_PROFILE, SCHEDULABLE_TRANSFERS,
            SEPARATE_BILL_PAY_ACCOUNTS, SWITCH_USER_ENABLED, TRAVEL_NOTICES, USER_MANAGEMENT, SELF_ENROLLMENT_ENABLED,
            SELF_RECOVERY_ENABLED, USER_AGREEMENT_BEFORE_CREDENTIALS,
        )

        /**
         * Every ability column is an INTEGER with no column configuration, unlike WELNEMEX_ID.
         */
        private fun ability(name: String) = DatabaseColumn(name, DatabaseColumnType.INTEGER)
    }
}
