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
 * Defines the menu option for forms on the nav drawer based on the institution's links.
 */
internal class FormListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit,
) : () -> NavigationDrawerListObject? {
    override fun invoke(): NavigationDrawerListObject? {
        // Only the first FORMS link is used; extra FORMS links are ignored, so the order of
        // institutionLinks picks the title shown.
        val link = institution.institutionLinks.firstOrNull {
            it.type == InstitutionLinkType.FORMS
        }

        return if (link != null) {
            val item = SelectableNavigationItem.Form
            // The entry is never marked selected here; the click passes the link and the Form item
            // to the launcher.
            SelectableNavigationDrawerListObject<NavController>(
                item,
                imageResId = R.drawable.icon_form_24,
                text = link.title.asStringProvider(),
                navigator = { institutionLinkLauncher(link, item) },
                selectItemOnNavigate = false,
            )
        } else {
            // Null when the institution offers no forms link.
            null
        }
    }
}
