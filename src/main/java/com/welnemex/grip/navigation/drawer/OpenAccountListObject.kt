/*
 * Builds the navigation-drawer entry for opening an account. Each invocation produces a new entry
 * with a plus-circle icon, a label taken from the institution's account-opening text, and
 * AccountNavigation::showOpenAccount as its navigator.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.grip.R
import com.welnemex.grip.navigation.AccountNavigation

internal class OpenAccountListObject(
    private val institution: PrimaryInstitution
) : () -> SelectableNavigationDrawerListObject<*> {

    /**
     * Unlike the link-based drawer builders, this one never returns null. The label is read from
     * institution.messages on every call, and selectItemOnNavigate is set to false.
     */
    override fun invoke(): SelectableNavigationDrawerListObject<*> =
        SelectableNavigationDrawerListObject<NavController>(
            selectableNavigationItem = SelectableNavigationItem.OpenAccount,
            imageResId = R.drawable.icon_circle_plus_24,
            text = institution.messages.accountOpeningLinksLabelText.asStringProvider(),
            navigator = AccountNavigation::showOpenAccount,
            selectItemOnNavigate = false
        )
}
