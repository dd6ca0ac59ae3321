package com.welnemex.android.account.presentation.details

import androidx.annotation.DrawableRes
import com.welnemex.android.institution.model.InstitutionLink

/**
 * An entry of the account details menu: a screen of the app, or an institution link.
 */
sealed class AccountDetailsMenuButton {
    data class InAppButton(val type: Type) : AccountDetailsMenuButton() {
        sealed class Type {
            object Transaction : Type()
            object Settings : Type()
            object Transfer : Type()
            object Zelle : Type()
            object Deposit : Type()
            object ManageCards : Type()
            object ManageAlerts : Type()
            object ManageAlertsAndProtections : Type()
            object Rewards : Type()
            object AskUsAboutThisAccount : Type()
            data class Documents(val title: String) : Type()
        }
    }

    /**
     * A link of the institution as a whole, or one opened for this account.
     */
    data class InstitutionLinkButton(
        val link: InstitutionLink,
        val type: Type,
        @DrawableRes val icon: Int,
    ) : AccountDetailsMenuButton() {
        enum class Type {
            INSTITUTION_LINK,
            ACCOUNT_INSTITUTION_LINK,
        }
    }
}
