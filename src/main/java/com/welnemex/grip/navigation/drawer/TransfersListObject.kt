/*
 * Supplies the transfers drawer entry unconditionally, with a non-null return type. As a stateless
 * object, each invocation constructs a fresh list object. Its label comes from a string resource,
 * and its tap behaviour is transfersAction.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

/**
 * Defines the menu option for transfers, which does not depend on the institution abilities.
 */
internal object TransfersListObject : () -> NavigationDrawerListObject {
    override fun invoke(): NavigationDrawerListObject =
        SelectableNavigationDrawerListObject<NavController>(
            SelectableNavigationItem.Transfer,
            imageResId = R.drawable.icon_transfer_24,
            text = StringProvider.stringProviderForResource(R.string.transfers),
            navigator = transfersAction,
        )
}
