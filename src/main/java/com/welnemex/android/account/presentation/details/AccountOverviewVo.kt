/*
 * Turns one account's snapshot into what its details screen shows: a payment summary for
 * line-of-credit accounts, a countdown of how many days the account stays visible, and the ordered
 * menu of buttons. The data class holds the account, a set of nullable institution links and
 * feature flags. The extension functions only read that snapshot and share no state, so they can
 * be called in any order. A private helper turns each nullable link into a nullable link button,
 * flags keep or drop each candidate button, and the nulls are filtered out before the menu is
 * returned.
 */
package com.welnemex.android.account.presentation.details

import androidx.annotation.DrawableRes
import com.welnemex.android.account.R
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.AskUsAboutThisAccount
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Deposit
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Documents
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.ManageAlerts
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.ManageAlertsAndProtections
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.ManageCards
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Rewards
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Settings
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Transaction
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Transfer
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type.Zelle
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.Logs
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.PeriodType

/**
 * Everything the account details page shows for one account: the account, the institution links
 * that apply to it and the features it may use.
 */
data class AccountOverviewVo(
    val account: Account,
    val fullServiceCreditCardInstitutionLink: InstitutionLink?,
    val cardLocationManagementLink: InstitutionLink?,
    val powerRewardsInstitutionLink: InstitutionLink?,
    val powerPerksInstitutionLink: InstitutionLink?,
    val cardControlsInstitutionLink: InstitutionLink?,
    val rewardsInstitutionLink: InstitutionLink?,
    val cuRewardsInstitutionLink: InstitutionLink?,
    val documentsInstitutionLink: InstitutionLink?,
    val documentsByAccountInstitutionLink: InstitutionLink?,
    val checkReorderInstitutionLink: InstitutionLink?,
    val checkReorderByAccountInstitutionLink: InstitutionLink?,
    val cdRenewInstitutionLink: InstitutionLink?,
    val checkWithdrawalInstitutionLink: InstitutionLink?,
    val loanPayoffInstitutionLink: InstitutionLink?,
    val loanPaymentInstitutionLink: InstitutionLink?,
    val mortgageServicesInstitutionLink: InstitutionLink?,
    val isManageAlertsEnabled: Boolean,
    val advancedCardControlsEnabled: Boolean,
    val hasCardsWithAlertManagement: Boolean,
    val isNativeEnrollmentToSSOEnabled: Boolean,
    val nativeDocumentsTitle: String?,
    val isTransferEnabled: Boolean,
    val isZelleEnabled: Boolean,
    val isRdcEnabled: Boolean,
    val isEnsentaRdcProvider: Boolean,
    val isAccountDocumentEnabled: Boolean,
    val isPaymentCardManagementEnabled: Boolean,
    val hasCards: Boolean,
    val isAccountNounAbilityEnabled: Boolean,
)

/**
 * Returns null for any account whose type is not LINE_OF_CREDIT, and also when the full-service
 * credit card link is missing. Otherwise it always returns a state, even when the due date or
 * minimum payment is absent, because each absent value becomes an empty string provider rather
 * than null.
 */
fun AccountOverviewVo.fullServicePaymentState(): FullServicePaymentState? {
    return if (account.type != AccountType.LINE_OF_CREDIT) {
        null
    } else {
        // The elvis return leaves the whole function, not only this branch, so a line-of-credit
        // account with no link also yields null.
        val creditCardInstitutionLink = fullServiceCreditCardInstitutionLink ?: return null
        // The first lambda handles the empty case and the second the present case; the due date is
        // formatted as a UTC date before it fills the resource's placeholder.
        val nextPaymentDue = account.paymentDueDate.fold(
            { "".asStringProvider() },
            { dueDate -> StringProvider.stringProviderForResource(R.string.next_payment_due, DateFormatUtil.getSingleDateFormatUTC(dueDate)) }
        )
        // The minimum payment value is passed to the format resource as it is, with no formatting
        // applied here.
        val nextPaymentAmountDue = account.minimumPaymentDue.fold(
            { "".asStringProvider() },
            { amountDue -> StringProvider.stringProviderForResource(R.string.next_payment_amount, amountDue) }
        )
        // Arguments are positional: link, then the due date text, then the amount text.
        FullServicePaymentState(
            creditCardInstitutionLink,
            nextPaymentDue,
            nextPaymentAmountDue,
        )
    }
}

/**
 * If this account is still visible, return a string telling for how many
 * more days it stays visible (or that it won't be visible after today).
 * If this account is already not visible, return null.
 * If there is no cutoff for this account, return null.
 */
fun AccountOverviewVo.accountVisibleForDaysText(): StringProvider? {
    // A missing cutoff gives null. Otherwise today's start-of-day timestamp is compared with the
    // cutoff in milliseconds, and a cutoff before that start gives null. A kept day becomes an
    // interval that starts at that date's midnight in UTC, its end is moved to the cutoff, and the
    // length is counted in whole days with the remainder dropped. Example: a cutoff 3.5 days after
    // that midnight gives 3, so the plural "3 more days" text; a cutoff later the same day gives
    // 0, so the "not visible after today" text. LocalDate.now() reads the device's default time
    // zone.
    return account.availableUntilDate.fold(
        ifEmpty = { null },
        ifSome = { returnedAvailableUntil: Long ->
            LocalDate.now()
                .takeIf { today -> DateUtil.getTimestampAtStartOfDay(today) <= returnedAvailableUntil }
                ?.toInterval(DateTimeZone.UTC)
                ?.withEndMillis(returnedAvailableUntil)
                ?.toPeriod(PeriodType.days())
                ?.days
                ?.let { days ->
                    if (days == 0) {
                        //                available until today
                        StringProvider.stringProviderForResource(R.string.this_account_wont_be_visible_after_today)
                    } else {
                        // days is passed twice: once as the quantity that picks the plural form,
                        // and once as the format argument shown in the text.
                        StringProvider.stringProviderForQuantityResource(R.plurals.this_account_will_be_visible_for_x_more_days, days, days)
                    }
                }
        })
}

/**
 * A null link gives a null button, so callers can put every optional link straight into the menu
 * list and let filterNotNull drop the absent ones. The type tells a link tied to the account apart
 * from an institution-wide link.
 */
private fun InstitutionLink?.toAccountDetailsMenuButton(
    type: AccountDetailsMenuButton.InstitutionLinkButton.Type,
    @DrawableRes icon: Int
): AccountDetailsMenuButton.InstitutionLinkButton? {
    return this?.let {
        AccountDetailsMenuButton.InstitutionLinkButton(
            this,
            type,
            icon
        )
    }
}

/**
 * Builds every candidate button first, then lists them in display order with the gating applied.
 * The transaction button always comes first, Settings is always present, and ask-us is the only
 * button that may follow it.
 */
fun AccountOverviewVo.buttonState(): List<AccountDetailsMenuButton> {
    //  ---------------------------------------- common buttons
    val transactionButton = AccountDetailsMenuButton.InAppButton(Transaction)

    //  ---------------------------------------- card buttons
    val manageAlertsAndProtectionsButton = AccountDetailsMenuButton.InAppButton(ManageAlertsAndProtections)
    val managePaymentCardsButton = AccountDetailsMenuButton.InAppButton(ManageCards)
    val manageAlertsButton = AccountDetailsMenuButton.InAppButton(ManageAlerts)
    val cardLocationManagementButton = cardLocationManagementLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_credit_card_24)
    val powerRewardsButton =  powerRewardsInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_star_empty_24)
    val powerPerksButton =  powerPerksInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_piggy_bank_24)
    val cardControlsButton = cardControlsInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_credit_card_24)
    val rewardsInstitutionButton = rewardsInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_star_empty_24)
    // Unlike the other reward links, this one is an institution-wide link rather than one tied to
    // the account.
    val cuRewardsButton = cuRewardsInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.INSTITUTION_LINK, R.drawable.icon_star_empty_24)
    // This in-app rewards button is kept later only when the account itself reports rewards,
    // independent of the reward links above.
    val rewardsButton = AccountDetailsMenuButton.InAppButton(Rewards)

    // When this holds, the combined alerts-and-protections button replaces the plain alerts
    // button, so at most one of the two reaches the menu.
    val includeAlertsAndProtections = isManageAlertsEnabled && advancedCardControlsEnabled && hasCardsWithAlertManagement

    //  ---------------------------------------- bank and card buttons
    val menuEnrollment =
        if (isNativeEnrollmentToSSOEnabled)
            // With native SSO enrollment on, the in-app Documents button takes its title from the
            // documents link. A missing link is logged and leaves no button. With the flag off,
            // the native documents title is used instead, and a null title also leaves no button.
            documentsInstitutionLink?.let { AccountDetailsMenuButton.InAppButton(Documents(it.title)) }
                .also { if (it==null) Logs.logMessage("Institution ability nativeEnrollmentToSSOEnabled is misconfigured. Account: ${account.id.id}") }
        else
            nativeDocumentsTitle?.let { AccountDetailsMenuButton.InAppButton(Documents(it)) }

    // This link form of documents is shown only when native SSO enrollment is off. With the flag
    // on, the same link can appear only as the in-app Documents button.
    val menuDocument = documentsInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.INSTITUTION_LINK, R.drawable.icon_file_24)
    val menuDepositCheckReOrder = checkReorderInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.INSTITUTION_LINK, R.drawable.icon_check_24)
    val checkReorderByAccountButton = checkReorderByAccountInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_check_24)
    val depositButton = AccountDetailsMenuButton.InAppButton(Deposit)
    // takeIf turns a disabled feature into null, so the list below drops it like an absent link.
    val menuTransferMoney = AccountDetailsMenuButton.InAppButton(Transfer).takeIf { isTransferEnabled }
    val menuSendMoney = AccountDetailsMenuButton.InAppButton(Zelle).takeIf { isZelleEnabled }
    val cdRenewalButton = cdRenewInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_renew_24)
    val checkWithdrawalButton = checkWithdrawalInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_check_24)


    //  ---------------------------------------- loan menu items
    val payOffLoanButton = loanPayoffInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_calculator_24)
    val makeALoanPaymentButton = loanPaymentInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_bill_24)
    val mortgageServicesButton = mortgageServicesInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_mortgage_24)

    // List order is the menu order, and filterNotNull drops buttons that were gated out or had no
    // link. Example: with RDC enabled but the Ensenta provider set, the deposit button is dropped.
    // The per-account documents link is built inline here and is also hidden when native SSO
    // enrollment is on.
    val dependingOnAbilities = listOf(
        transactionButton,
        menuTransferMoney,
        menuSendMoney,
        depositButton.takeIf { isRdcEnabled && !isEnsentaRdcProvider },
        cdRenewalButton,
        makeALoanPaymentButton,
        payOffLoanButton,
        checkWithdrawalButton,
        mortgageServicesButton,
        menuEnrollment.takeIf { isAccountDocumentEnabled },
        menuDocument.takeIf { !isNativeEnrollmentToSSOEnabled },
        documentsByAccountInstitutionLink.toAccountDetailsMenuButton(AccountDetailsMenuButton.InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK, R.drawable.icon_file_24).takeIf { !isNativeEnrollmentToSSOEnabled },
        menuDepositCheckReOrder,
        checkReorderByAccountButton,
        rewardsInstitutionButton,
        cuRewardsButton,
        rewardsButton.takeIf { account.hasRewards },
        cardLocationManagementButton,
        powerRewardsButton,
        powerPerksButton,
        cardControlsButton,
        managePaymentCardsButton.takeIf { isPaymentCardManagementEnabled && hasCards },
        manageAlertsButton.takeIf { isManageAlertsEnabled && !includeAlertsAndProtections },
        manageAlertsAndProtectionsButton.takeIf { includeAlertsAndProtections },
    ).filterNotNull()

    // Ask-us appears only when its ability flag is on. Settings below has no condition, so it is
    // always in the menu, after every ability-dependent button and before ask-us.
    val askusAbout = AccountDetailsMenuButton.InAppButton(AskUsAboutThisAccount).takeIf { isAccountNounAbilityEnabled }
    val settings = AccountDetailsMenuButton.InAppButton(Settings)

    // order and filter out any null values
    return dependingOnAbilities + listOf(settings, askusAbout).filterNotNull()
}
