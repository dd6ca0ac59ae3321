/*
 * Describes one drawer header with an icon and a label that groups selectable child entries.
 */
package com.welnemex.android.common.ui

import androidx.annotation.DrawableRes

data class CollapsibleNavigationDrawerListObject(
    val collapsibleNavigationItem: CollapsibleNavigationItem,
    @DrawableRes val imageResId: Int,
    val text: StringProvider,
    val children: List<SelectableNavigationDrawerListObject<*>>,
) : NavigationDrawerListObject() {
    /**
     * This is computed once, when the object is built. Child counts of 2, 0 and 3 give 5, and no
     * children give 0.
     */
    val indicatorCount: Int = children.sumBy { it.indicatorCount }
}
