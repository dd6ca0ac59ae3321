/*
 * Turns the institution's brokerage-tools link, when one exists, into a drawer entry. The entry's
 * label is the link's own title, and its navigator wraps the link together with the injected
 * launcher. invoke returns null when no link matches, so this entry is optional, unlike the
 * entries built from string resources.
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
 * The institution is only read inside invoke, so the lookup uses the links it holds at the moment
 * of each call.
 */
internal class BrokerageToolsDrawerItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // firstOrNull takes the first link of type BROKERAGE_TOOLS. An empty list or no match
        // yields null, and if two links match, the second is ignored.
        val brokerageToolsLink = institution.institutionLinks.firstOrNull { it.type == InstitutionLinkType.BROKERAGE_TOOLS }
        return brokerageToolsLink?.let {
            // The same SelectableNavigationItem is given to both the list object and the action,
            // and selectItemOnNavigate is passed as false instead of its default.
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.BrokerageTools,
                imageResId = R.drawable.icon_graph_24,
                text = brokerageToolsLink.title.asStringProvider(),
                navigator = BrokerageToolsLinkAction(
                    institutionLinkLauncher = institutionLinkLauncher,
                    institutionLink = brokerageToolsLink,
                    selectableNavigationItem = SelectableNavigationItem.BrokerageTools,
                ),
                selectItemOnNavigate = false,
            )
        }
    }
}
