package com.welnemex.android.account

import com.welnemex.android.account.common.maskAccountNumber
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.LastUpdatedChronometerViewState
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.BalanceType
import com.welnemex.android.institution.model.InstitutionBalanceSettings
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.utils.DateFormatUtil
import java.math.BigDecimal

object AccountFormatting {

    /**
     * An account of the primary institution shows the balance its institution marks primary
     * (falling back to the balance when it has no available balance), under the institution's
     * label. Other accounts show their balance under the generic label.
     */
    fun getDisplayBalance(
        isInPrimaryInstitution: Boolean,
        account: Account,
        primaryInstitutionBalanceSettings: List<InstitutionBalanceSettings>,
    ): DisplayBalance {
        val setting = primaryInstitutionBalanceSettings
            .takeIf { isInPrimaryInstitution }
            ?.firstOrNull { it.primary && it.visible }
        val available = account.availableBalance.orNull()
        return if (setting?.type == BalanceType.AVAILABLE_BALANCE && available != null) {
            DisplayBalance(available, format(available), setting.label.asStringProvider())
        } else {
            val label = primaryInstitutionBalanceSettings
                .takeIf { isInPrimaryInstitution }
                ?.firstOrNull { it.type == BalanceType.BALANCE }
                ?.label?.asStringProvider()
                ?: StringProvider.stringProviderForResource(R.string.account_balance_label)
            DisplayBalance(account.balance, format(account.balance), label)
        }
    }

    /**
     * The sub lines of an account row: its masked number and holder; its institution when that is
     * not the primary one, or its next payment due; then a sync error, or its available balance
     * when that differs from the balance (negated when [reverseSign]).
     */
    fun getAccountSubText(
        isPrimary: Boolean,
        account: Account,
        syncStatus: SyncStatus,
        reverseSign: Boolean,
    ): Triple<LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?, LastUpdatedChronometerViewState?> {
        val numbers = account.accountHolderName.fold(
            { maskAccountNumber(account.numbers) },
            { "${maskAccountNumber(account.numbers)} - $it" },
        )
        val second = when {
            !isPrimary -> account.institution.name.asStringProvider()
            else -> account.paymentDueDate.orNull()?.let {
                StringProvider.stringProviderForResource(
                    R.string.account_payment_due,
                    DateFormatUtil.getSingleDateFormatUTC(it),
                )
            }
        }
        val third = when {
            syncStatus == SyncStatus.ERROR -> StringProvider.stringProviderForResource(R.string.account_error_updating)
            else -> account.availableBalance.orNull()
                ?.takeIf { it.compareTo(account.balance) != 0 }
                ?.let { StringProvider.stringProviderForResource(R.string.account_available, format(if (reverseSign) it.negate() else it)) }
        }
        return Triple(
            LastUpdatedChronometerViewState(numbers.asStringProvider()),
            second?.let(::LastUpdatedChronometerViewState),
            third?.let(::LastUpdatedChronometerViewState),
        )
    }

    fun maskAccountNumber(numbers: String): String = numbers.maskAccountNumber()

    fun maskAccountNumberWrappedInParens(numbers: String): String = "(${maskAccountNumber(numbers)})"

    private fun format(amount: BigDecimal): String = DecimalFormatUtil.getCurrencyFormatter().format(amount)
}
