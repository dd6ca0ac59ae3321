/*
 * Turns accounts into what the screen shows. toRenderableAccount gets the display balance through
 * getDisplayBalance, which only hands its arguments to AccountFormatting. It adds the masked
 * numbers and the display type. The companion object gives Java callers a static helper that
 * formats masked numbers after a name.
 */
package com.welnemex.grip.account

import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.DisplayBalance
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.RenderableAccount
import com.welnemex.android.account.model.toDisplayTypeOrNull
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionBalanceSettings
import com.welnemex.android.institution.model.PrimaryInstitution
import javax.inject.Inject

class AccountUtil @Inject constructor() {

    fun getDisplayBalance(
        isInPrimaryInstitution: Boolean,
        account: Account,
        balanceSettings: List<InstitutionBalanceSettings>,
    ): DisplayBalance = AccountFormatting.getDisplayBalance(isInPrimaryInstitution, account, balanceSettings)

    fun toRenderableAccount(account: Account, primaryInstitution: PrimaryInstitution): RenderableAccount {
        // Primary means the account's institution id equals the primary institution's id. The
        // primary institution's balance settings are passed either way, and the flag goes along
        // with them.
        val displayBalance = getDisplayBalance(
            account.institution.id == primaryInstitution.id,
            account,
            primaryInstitution.balanceSettings,
        )
        // The type is null when toDisplayTypeOrNull finds no display type. The formatted balance
        // is wrapped as a StringProvider, and the label provider is passed on as it is.
        return RenderableAccount(
            id = account.id,
            name = account.name,
            numbers = AccountFormatting.maskAccountNumber(account.numbers),
            type = account.type.toDisplayTypeOrNull(),
            balance = displayBalance.formattedBalance.asStringProvider(),
            balanceLabel = displayBalance.labelProvider,
        )
    }

    companion object {
        /**
         * " (*6789)" from "123456789": the masked number in parentheses after one space, to follow
         * a name.
         */
        @JvmStatic
        fun truncateWithSinglePaddingAndParens(numbers: String): String =
            " ${AccountFormatting.maskAccountNumberWrappedInParens(numbers)}"
    }
}
