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
 * Builds the drawer entry for the main rewards link. Returns null when the institution has no link
 * of that type, so the entry is left out.
 */
internal class RewardsMainLinkItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {
    /**
     * Only the first matching link is used. Power main rewards shares this star icon, so only the
     * title tells them apart.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks.find { it.type == InstitutionLinkType.REWARDS_MAIN }?.let { institutionLink ->
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.RewardsMain,
                imageResId = R.drawable.icon_star_empty_24,
                text = institutionLink.title.asStringProvider(),
                navigator = { institutionLinkLauncher(institutionLink, SelectableNavigationItem.RewardsMain) },
                selectItemOnNavigate = false
            )
        }
}
