/*
 * Supplies the payments drawer entry unconditionally. Invocation never returns null, so the entry
 * appears whatever the institution's links or abilities. Each call builds a new list object, and
 * the tap behaviour is the paymentsAction value passed as is.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

/**
 * Defines the menu option for payments, which does not depend on the institution abilities.
 */
internal object PaymentsListObject : () -> NavigationDrawerListObject {
    override fun invoke(): NavigationDrawerListObject =
        SelectableNavigationDrawerListObject<NavController>(
            SelectableNavigationItem.Payments,
            imageResId = R.drawable.icon_bill_24,
            text = StringProvider.stringProviderForResource(R.string.payments),
            navigator = paymentsAction,
        )
}
