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
 * Builds the drawer entry for the credit card features link. Returns null when the institution has
 * no link of that type, so the entry is left out.
 */
internal class CreditCardFeaturesLinkItem(
    private val institution: PrimaryInstitution,
    private val creditCardFeaturesNavigator: (InstitutionLink, SelectableNavigationItem) -> Unit
) : () -> NavigationDrawerListObject? {
    /**
     * Only the first matching link is used. Manage credit card and card controls share this icon,
     * so only the title tells these entries apart.
     */
    override fun invoke(): NavigationDrawerListObject? =
        institution.institutionLinks.find { it.type == InstitutionLinkType.CREDIT_CARD_FEATURES }?.let { institutionLink ->
            SelectableNavigationDrawerListObject<NavController>(
                selectableNavigationItem = SelectableNavigationItem.CreditCardFeatures,
                imageResId = R.drawable.icon_credit_card_24,
                text = institutionLink.title.asStringProvider(),
                navigator = { creditCardFeaturesNavigator(institutionLink, SelectableNavigationItem.CreditCardFeatures) },
                selectItemOnNavigate = false
            )
        }
}
