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
 * Defines the menu option for charitable giving on the nav drawer based on the
 * institution's links.
 */
internal class CharitableGivingListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first CHARITABLE_GIVING link counts, so the order of institutionLinks decides
        // which title and target appear in the drawer.
        val link = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.CHARITABLE_GIVING
        }

        return if (link != null) {
            val item = SelectableNavigationItem.CharitableGiving
            // isSelected stays false; the launcher receives the CharitableGiving item together
            // with the link so it can act on both.
            SelectableNavigationDrawerListObject<NavController>(
                item,
                imageResId = R.drawable.icon_donate_24,
                text = link.title.asStringProvider(),
                navigator = { institutionLinkLauncher(link, item) },
                selectItemOnNavigate = false,
            )
        } else {
            // No charitable giving link yields no entry, signalled by null.
            null
        }
    }
}
