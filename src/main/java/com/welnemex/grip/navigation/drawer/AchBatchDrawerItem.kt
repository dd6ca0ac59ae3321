/*
 * Builds the drawer entry for SelectableNavigationItem.AchBatch. The entry uses a fixed icon and a
 * label taken from a string resource, and AchBatchAction serves as its navigator.
 */
package com.welnemex.grip.navigation.drawer

import androidx.navigation.NavController
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

internal object AchBatchDrawerItem : () -> NavigationDrawerListObject {
    /**
     * Each call constructs a new list object and leaves selectItemOnNavigate at the constructor's
     * default.
     */
    override fun invoke() =
        SelectableNavigationDrawerListObject<NavController>(
            selectableNavigationItem = SelectableNavigationItem.AchBatch,
            imageResId = R.drawable.icon_ach_24,
            text = StringProvider.stringProviderForResource(R.string.approve_ach),
            navigator = AchBatchAction,
        )
}
