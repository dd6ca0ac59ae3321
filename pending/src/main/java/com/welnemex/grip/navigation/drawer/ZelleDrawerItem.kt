package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

/**
 * This is the one fixed entry here that passes isSelected = false, so it is built unselected
 * whatever the parameter's default is.
 */
internal object ZelleDrawerItem : () -> NavigationDrawerListObject {
    override fun invoke() =
        SelectableNavigationDrawerListObject(
            item = SelectableNavigationItem.Zelle,
            iconResource = R.drawable.icon_circle_dollar_24,
            title = StringProvider.stringProviderForResource(R.string.send_money_with_zelle),
            action = ZelleAction,
            isSelected = false,
        )
}
