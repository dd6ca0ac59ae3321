/*
 * Builds the drawer entry for SelectableNavigationItem.AchPayments, with AchPaymentsAction as its
 * navigator. It uses the same icon_ach_24 drawable as the ACH batch entry, and its label comes
 * from a different string resource.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

internal object AchPaymentsDrawerItem : () -> NavigationDrawerListObject {
    /**
     * A new object is built on every invoke, and selectItemOnNavigate keeps its default.
     */
    override fun invoke() =
        SelectableNavigationDrawerListObject<NavController>(
            selectableNavigationItem = SelectableNavigationItem.AchPayments,
            imageResId = R.drawable.icon_ach_24,
            text = StringProvider.stringProviderForResource(R.string.ach_payments),
            navigator = AchPaymentsAction,
        )
}
