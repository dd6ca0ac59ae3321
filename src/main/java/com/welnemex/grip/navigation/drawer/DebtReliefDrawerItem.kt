/*
 * Produces an optional drawer entry from the institution's DEBT_RELIEF link. The link supplies the
 * label text, and the link, the launcher and the BrokerageTools-style item wiring go into a
 * DebtReliefLinkAction. When the institution has no such link, invoke returns null instead of an
 * entry.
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

internal class DebtReliefDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    /**
     * Each call searches the institution's links afresh and builds a new list object when the
     * search succeeds.
     */
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first DEBT_RELIEF link counts. For example, with links [INVOICES, DEBT_RELIEF]
        // the second one is chosen, and with no DEBT_RELIEF link the result is null.
        val debtReliefLink =
            institution.institutionLinks.firstOrNull { it.type == InstitutionLinkType.DEBT_RELIEF }
        return debtReliefLink?.let {
            // The entry and its action both carry SelectableNavigationItem.DebtRelief, and
            // selectItemOnNavigate is set to false.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.DebtRelief,
                imageResId = R.drawable.icon_life_preserver_24,
                text = debtReliefLink.title.asStringProvider(),
                navigator = DebtReliefLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = debtReliefLink,
                    selectableNavigationItem = SelectableNavigationItem.DebtRelief,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}
