/*
 * Maps each institution link type the drawer knows to the selectable item that stands for it, so a
 * link can be matched with its drawer entry and marked as selected. Every other type yields null.
 * Most entries pair constants with matching names; the comments below note the ones that don't.
 */
package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.institution.model.InstitutionLinkType

/**
 * The drawer item that stands for an institution link of this type, as the drawer's link items
 * use it; null for types the drawer has no item for.
 */
internal fun InstitutionLinkType.toNavigationItem(): SelectableNavigationItem? =
    when (this) {
        InstitutionLinkType.BROKERAGE_TOOLS -> SelectableNavigationItem.BrokerageTools
        // The second brokerage link has its own item, so the two brokerage entries can be told
        // apart.
        InstitutionLinkType.BROKERAGE_TOOLS_2 -> SelectableNavigationItem.BrokerageTools2
        InstitutionLinkType.BUDGET_TOOLS -> SelectableNavigationItem.BudgetTools
        InstitutionLinkType.CARD_CONTROLS -> SelectableNavigationItem.CardControls
        InstitutionLinkType.CHARITABLE_GIVING -> SelectableNavigationItem.CharitableGiving
        InstitutionLinkType.CHECK_PROCESSING -> SelectableNavigationItem.CheckProcessing
        InstitutionLinkType.CREDIT_CARD_FEATURES -> SelectableNavigationItem.CreditCardFeatures
        InstitutionLinkType.CREDIT_SCORE -> SelectableNavigationItem.CreditScore
        InstitutionLinkType.DEBT_RELIEF -> SelectableNavigationItem.DebtRelief
        InstitutionLinkType.FOREIGN_CURRENCY -> SelectableNavigationItem.ForeignCurrency
        // FORMS maps to the singular Form item.
        InstitutionLinkType.FORMS -> SelectableNavigationItem.Form
        InstitutionLinkType.INVOICES -> SelectableNavigationItem.Invoices
        InstitutionLinkType.MANAGE_CREDIT_CARD -> SelectableNavigationItem.ManageCreditCard
        InstitutionLinkType.PAYROLL_PROTECTION_PROGRAM -> SelectableNavigationItem.PayrollProtectionProgram
        InstitutionLinkType.PORTFOLIO_MANAGEMENT -> SelectableNavigationItem.PortfolioManagement
        InstitutionLinkType.POWER_MAIN_LOAN_APPLICATION -> SelectableNavigationItem.PowerMainLoanApplication
        InstitutionLinkType.POWER_MAIN_REWARDS -> SelectableNavigationItem.PowerMainRewards
        // Member-to-member transfer links share the MemberTransfer item rather than having an item
        // of their own.
        InstitutionLinkType.POWER_MEMBER_TO_MEMBER_TRANSFERS -> SelectableNavigationItem.MemberTransfer
        // POWER_SKIP_PAYMENT maps to the shorter PowerSkip item.
        InstitutionLinkType.POWER_SKIP_PAYMENT -> SelectableNavigationItem.PowerSkip
        // Responsive bill pay links map to PaymentInstitutionLink, not to an item named for bill
        // pay.
        InstitutionLinkType.RESPONSIVE_BILL_PAY -> SelectableNavigationItem.PaymentInstitutionLink
        InstitutionLinkType.REWARDS_MAIN -> SelectableNavigationItem.RewardsMain
        else -> null
    }
