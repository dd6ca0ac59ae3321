/*
 * Builds an InstitutionLink from a server JSON node by reading the id, linkType, title and
 * description fields by name. The id text is wrapped in InstitutionLinkId. The linkType text goes
 * through getType, which matches exact, case-sensitive strings, so a new or misspelled server type
 * still produces a link, just with NOT_RECOGNIZED_BY_CLIENT. Enum names do not follow the server
 * names mechanically; for example "CardLocationManagement" maps to POWER_CARD_LOCATION_MANAGEMENT
 * and "PowerM2MTransfers" to POWER_MEMBER_TO_MEMBER_TRANSFERS, so every supported server name
 * needs its own branch. deserialize is the override reached through the JsonNodeDeserializer base.
 */
package com.welnemex.android.institution.network

import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.network.JsonNodeDeserializer
import com.welnemex.android.network.SafeJsonNode

/**
 * The class object handed to JsonNodeDeserializer ties this deserializer to InstitutionLink, the
 * same type that deserialize returns.
 */
class InstitutionLinkDeserializer : JsonNodeDeserializer<InstitutionLink>(
    InstitutionLink::class.java
) {
    /**
     * The constructor arguments are positional in the order id, type, title, description, so
     * reordering the getText calls would put the wrong field into each slot. If getText yields
     * null for linkType, getType's when has no null branch, so a node without that field yields
     * NOT_RECOGNIZED_BY_CLIENT rather than failing.
     */
    override fun deserialize(node: SafeJsonNode): InstitutionLink =
        InstitutionLink(
            InstitutionLinkId(node.getText("id")),
            getType(node.getText("linkType")),
            node.getText("title"),
            node.getText("description")
        )

    /**
     * Maps the server's link type name to an [InstitutionLinkType]; unknown names map to
     * [InstitutionLinkType.NOT_RECOGNIZED_BY_CLIENT].
     */
    private fun getType(type: String?) =
        when (type) {
            "CheckReordering" -> InstitutionLinkType.CHECK_REORDERING
            "CheckReorderingByAccount" -> InstitutionLinkType.CHECK_REORDERING_BY_ACCOUNT
            "PowerWithdrawCheck" -> InstitutionLinkType.POWER_WITHDRAW_CHECK
            "AccountOpening" -> InstitutionLinkType.ACCOUNT_OPENING
            "LoanAccountOpening" -> InstitutionLinkType.LOAN_ACCOUNT_OPENING

            "BillPay" -> InstitutionLinkType.BILL_PAY
            "ResponsiveBillPay" -> InstitutionLinkType.RESPONSIVE_BILL_PAY
            "PowerMainLoanApplication" -> InstitutionLinkType.POWER_MAIN_LOAN_APPLICATION
            "PowerLoanApplication" -> InstitutionLinkType.POWER_LOAN_APPLICATION
            "PowerOverdraft" -> InstitutionLinkType.POWER_OVERDRAFT
            "PowerSkipPayment" -> InstitutionLinkType.POWER_SKIP_PAYMENT
            "PowerM2MTransfers" -> InstitutionLinkType.POWER_MEMBER_TO_MEMBER_TRANSFERS
            "LoanPayment" -> InstitutionLinkType.LOAN_PAYMENT

            "CardControls" -> InstitutionLinkType.CARD_CONTROLS
            "CreditCardControls" -> InstitutionLinkType.CREDIT_CARD_CONTROLS
            "CardLocationManagement" -> InstitutionLinkType.POWER_CARD_LOCATION_MANAGEMENT
            "CreditCardFeatures" -> InstitutionLinkType.CREDIT_CARD_FEATURES
            "FSCCPayment" -> InstitutionLinkType.FULL_SERVICE_CREDIT_CARD_PAYMENT

            "CheckProcessing" -> InstitutionLinkType.CHECK_PROCESSING

            "ManageCreditCard" -> InstitutionLinkType.MANAGE_CREDIT_CARD
            "DebtRelief" -> InstitutionLinkType.DEBT_RELIEF
            "MortgageServices" -> InstitutionLinkType.MORTGAGE_SERVICES

            "PortfolioManagement" -> InstitutionLinkType.PORTFOLIO_MANAGEMENT
            "BrokerageTools" -> InstitutionLinkType.BROKERAGE_TOOLS
            "BrokerageTools2" -> InstitutionLinkType.BROKERAGE_TOOLS_2

            "ForeignCurrency" -> InstitutionLinkType.FOREIGN_CURRENCY

            "PowerRewards" -> InstitutionLinkType.POWER_REWARDS
            "Rewards" -> InstitutionLinkType.REWARDS
            "Netteller" -> InstitutionLinkType.NETTELLER
            "RewardsMain" -> InstitutionLinkType.REWARDS_MAIN
            "PowerMainRewards" -> InstitutionLinkType.POWER_MAIN_REWARDS
            "PowerCDRenew" -> InstitutionLinkType.POWER_CD_RENEW
            "PowerLoan" -> InstitutionLinkType.POWER_LOAN
            "PowerPerks" -> InstitutionLinkType.POWER_PERKS
            "PowerShare" -> InstitutionLinkType.POWER_SHARE
            "PowerChangeAddress" -> InstitutionLinkType.POWER_CHANGE_ADDRESS
            "CashManagement" -> InstitutionLinkType.CASH_MANAGEMENT
            "DocumentsSettings" -> InstitutionLinkType.DOCUMENTS_SETTINGS
            "EStatusConnect" -> InstitutionLinkType.E_STATUS_CONNECT
            "TextBanking" -> InstitutionLinkType.TEXT_BANKING
            "Invoices" -> InstitutionLinkType.INVOICES
            "Documents" -> InstitutionLinkType.DOCUMENTS
            "PayrollProtectionProgram" -> InstitutionLinkType.PAYROLL_PROTECTION_PROGRAM
            "CreditScore" -> InstitutionLinkType.CREDIT_SCORE
            "Forms" -> InstitutionLinkType.FORMS
            "BudgetTools" -> InstitutionLinkType.BUDGET_TOOLS
            "CharitableGiving" -> InstitutionLinkType.CHARITABLE_GIVING
            "DocumentsByAccount" -> InstitutionLinkType.DOCUMENTS_BY_ACCOUNT
            "CURewards" -> InstitutionLinkType.CU_REWARDS
            else -> InstitutionLinkType.NOT_RECOGNIZED_BY_CLIENT
        }
}
