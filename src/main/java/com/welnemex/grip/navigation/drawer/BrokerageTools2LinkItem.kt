/*
 * Builds an optional navigation drawer entry for the institution's BROKERAGE_TOOLS_2 link, or
 * yields null when the institution has no link of that type. The class is itself a no-argument
 * function. Calling it looks up the link and wraps it in a selectable drawer object whose
 * navigator hands the link and its drawer item to the launcher.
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

/**
 * Implements a no-argument function type, so callers get the entry by calling the instance.
 */
internal class BrokerageTools2LinkItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {
    /**
     * The lookup runs on every call rather than once at construction. If several links share the
     * type, find keeps only the first.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks.find { it.type == InstitutionLinkType.BROKERAGE_TOOLS_2 }?.let { institutionLink ->
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.BrokerageTools2,
                imageResId = R.drawable.icon_graph_24,
                text = institutionLink.title.asStringProvider(),
                navigator = { institutionLinkLauncher(institutionLink, SelectableNavigationItem.BrokerageTools2) },
                selectItemOnNavigate = false
            )
        }
}
