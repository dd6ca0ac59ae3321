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
 * Defines the menu option for check processing on the nav drawer based on the
 * institution's links.
 */
internal class CheckProcessingListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first CHECK_PROCESSING link is used, so the order of institutionLinks picks the
        // title and the launch target.
        val link = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.CHECK_PROCESSING
        }

        return if (link != null) {
            val item = SelectableNavigationItem.CheckProcessing
            // isSelected is fixed to false; tapping passes the link and the CheckProcessing item
            // to the launcher.
            SelectableNavigationDrawerListObject<NavController>(
                item,
                imageResId = R.drawable.icon_check_24,
                text = link.title.asStringProvider(),
                navigator = { institutionLinkLauncher(link, item) },
                selectItemOnNavigate = false,
            )
        } else {
            // With no check processing link, null is returned and no entry is built.
            null
        }
    }
}
