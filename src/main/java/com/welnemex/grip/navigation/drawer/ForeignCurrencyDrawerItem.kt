/*
 * Builds a drawer entry for the institution's foreign-currency link, or returns null when the
 * institution lacks one. The globe icon is fixed, while the label is the link's title. Selection
 * is handed to ForeignCurrencyLinkAction, which is built from the found link, the launcher passed
 * in and the ForeignCurrency item.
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

/**
 * The launcher is not invoked here; it is only stored and forwarded into the action.
 */
internal class ForeignCurrencyDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // firstOrNull scans institutionLinks in order and stops at the first FOREIGN_CURRENCY
        // match, so later links of that type never appear.
        val foreignCurrencyLink =
            institution.institutionLinks.firstOrNull { it.type == InstitutionLinkType.FOREIGN_CURRENCY }
        // let runs only for a non-null link; otherwise the whole expression, and so invoke,
        // evaluates to null.
        return foreignCurrencyLink?.let {
            // selectItemOnNavigate = false replaces the default for this entry.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.ForeignCurrency,
                imageResId = R.drawable.icon_globe_24,
                text = foreignCurrencyLink.title.asStringProvider(),
                navigator = ForeignCurrencyLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = foreignCurrencyLink,
                    selectableNavigationItem = SelectableNavigationItem.ForeignCurrency,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}
