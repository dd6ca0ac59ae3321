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

/**
 * Builds the drawer entry for the budget tools link. Returns null when the institution has no link
 * of that type, so the entry is left out.
 */
internal class BudgetToolsLinkItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {
    /**
     * Only the first matching link is used. The launcher runs only when the entry is tapped, not
     * when it is built.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks.find { it.type == InstitutionLinkType.BUDGET_TOOLS }?.let { institutionLink ->
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.BudgetTools,
                imageResId = R.drawable.icon_reports_24,
                text = institutionLink.title.asStringProvider(),
                navigator = { institutionLinkLauncher(institutionLink, SelectableNavigationItem.BudgetTools) },
                selectItemOnNavigate = false
            )
        }
}
