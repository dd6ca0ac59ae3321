package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.grip.R

/**
 * Uses the same icon as AchPaymentsDrawerItem but is titled with approve_ach. A new entry is built
 * on each invoke.
 */
internal object AchBatchDrawerItem : () -> NavigationDrawerListObject {
    override fun invoke() =
        SelectableNavigationDrawerListObject(
            item = SelectableNavigationItem.AchBatch,
            iconResource = R.drawable.icon_ach_24,
            title = StringProvider.stringProviderForResource(R.string.approve_ach),
            action = AchBatchAction,
        )
}
