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
 * Builds the drawer entry for the card controls link. Returns null when the institution has no
 * link of that type, so the entry is left out.
 */
internal class CardControlsLinkItem(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {
    /**
     * Only the first matching link is used. The entry is always built unselected, and tapping it
     * passes the link to the launcher.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks.find { it.type == InstitutionLinkType.CARD_CONTROLS }?.let { institutionLink ->
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.CardControls,
                imageResId = R.drawable.icon_credit_card_24,
                text = institutionLink.title.asStringProvider(),
                navigator = { institutionLinkLauncher(institutionLink, SelectableNavigationItem.CardControls) },
                selectItemOnNavigate = false
            )
        }
}
