package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

/**
 * This is the one fixed entry here that passes selectItemOnNavigate = false, so it is built unselected
 * whatever the parameter's default is.
 */
internal object ZelleDrawerItem : () -> NavigationDrawerListObject {
    override fun invoke() =
        SelectableNavigationDrawerListObject<NavController>(
            selectableNavigationItem = SelectableNavigationItem.Zelle,
            imageResId = R.drawable.icon_circle_dollar_24,
            text = StringProvider.stringProviderForResource(R.string.send_money_with_zelle),
            navigator = ZelleAction,
            selectItemOnNavigate = false,
        )
}
