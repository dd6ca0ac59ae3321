/*
 * Builds the drawer entry for SelectableNavigationItem.Wires. The label comes from a string
 * resource, the icon is fixed, and WiresAction serves as the navigator.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

internal object WiresDrawerItem : () -> NavigationDrawerListObject {
    /**
     * Each invoke builds a new list object and leaves selectItemOnNavigate at its default.
     */
    override fun invoke() =
        SelectableNavigationDrawerListObject<NavController>(
            selectableNavigationItem = SelectableNavigationItem.Wires,
            imageResId = R.drawable.icon_wires_24,
            text = StringProvider.stringProviderForResource(R.string.approve_wire),
            navigator = WiresAction,
        )
}
