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
 * Builds the bill pay drawer entry, or null when the institution has no RESPONSIVE_BILL_PAY link,
 * so the entry appears only when that link exists.
 */
internal class ResponsiveBillPayListObject(
    private val institution: PrimaryInstitution,
    private val institutionLinkLauncher: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {

    /**
     * Only the first matching link is used and any later ones are ignored. The launcher gets that
     * link paired with PaymentInstitutionLink.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks
            .firstOrNull { it.type == InstitutionLinkType.RESPONSIVE_BILL_PAY }
            ?.let { link ->
                SelectableNavigationDrawerListObject<NavController>(
                    selectableNavigationItem = SelectableNavigationItem.PaymentInstitutionLink,
                    imageResId = R.drawable.icon_bill_24,
                    text = link.title.asStringProvider(),
                    navigator = {
                        institutionLinkLauncher(link, SelectableNavigationItem.PaymentInstitutionLink)
                    },
                    selectItemOnNavigate = false
                )
            }
}
