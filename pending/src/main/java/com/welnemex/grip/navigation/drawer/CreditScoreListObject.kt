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
 * Defines the menu option for the credit score on the nav drawer based on the
 * institution's links.
 */
internal class CreditScoreListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first CREDIT_SCORE link is used; any later links of that type are ignored, and
        // their order in institutionLinks decides which one wins.
        val link = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.CREDIT_SCORE
        }

        return if (link != null) {
            val item = SelectableNavigationItem.CreditScore
            // Selection is fixed to false; the click hands both the link and the item to the
            // launcher, which decides where it goes.
            SelectableNavigationDrawerListObject<NavController>(
                item,
                imageResId = R.drawable.icon_gauge_24,
                text = link.title.asStringProvider(),
                navigator = { institutionLinkLauncher(link, item) },
                selectItemOnNavigate = false,
            )
        } else {
            // Returns null when the institution has no credit score link.
            null
        }
    }
}
