/*
 * Builds an optional drawer entry for the institution's POWER_MAIN_LOAN_APPLICATION link, with a
 * document icon and the link title as its text. The found link is passed, along with the launcher
 * and the PowerMainLoanApplication item, into PowerMainLoanApplicationLinkAction. With no matching
 * link, invoke returns null, and no entry is produced.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.grip.R
import kotlin.Unit

internal class PowerMainLoanApplicationDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    /**
     * The institution's links are searched each time this runs, not once at construction.
     */
    override fun invoke(): NavigationDrawerListObject? {
        // The lambda returns true only for the POWER_MAIN_LOAN_APPLICATION type. firstOrNull
        // therefore yields the earliest such link, or null for an empty or non-matching list.
        val loanAppLink = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.POWER_MAIN_LOAN_APPLICATION
        }
        // The let block, and with it the list object and its action, exists only when a link was
        // found.
        return loanAppLink?.let {
            // selectItemOnNavigate is passed as false instead of taking the constructor's default.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.PowerMainLoanApplication,
                imageResId = R.drawable.icon_document_24,
                text = loanAppLink.title.asStringProvider(),
                navigator = PowerMainLoanApplicationLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = loanAppLink,
                    selectableNavigationItem = SelectableNavigationItem.PowerMainLoanApplication,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}
