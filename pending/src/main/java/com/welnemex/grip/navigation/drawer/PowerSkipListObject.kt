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
 * Builds the PowerSkip drawer entry, or null when the institution has no POWER_SKIP_PAYMENT link.
 */
internal class PowerSkipListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {

    /**
     * With several such links only the first is shown and launched. Its title becomes the label,
     * so the entry text comes from the link rather than a string resource.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks
            .firstOrNull { it.type == InstitutionLinkType.POWER_SKIP_PAYMENT }
            ?.let { link ->
                SelectableNavigationDrawerListObject<NavController>(
                    selectableNavigationItem = SelectableNavigationItem.PowerSkip,
                    imageResId = R.drawable.icon_circle_skip_24,
                    text = link.title.asStringProvider(),
                    navigator = {
                        institutionLinkLauncher(link, SelectableNavigationItem.PowerSkip)
                    }
                )
            }
}
