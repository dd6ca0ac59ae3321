/*
 * Reducer that moves the selection to a given item. When the item differs from the current
 * selection, it also expands the item's collapsible parent and opens the user footer if the item
 * is one of the footer's items.
 */
package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.SelectableNavigationItem

internal class SetSelectedItemUpdate(
    private val selectedItem: SelectableNavigationItem,
    private val model: BaseNavigationDrawerViewModel
) : (NavigationDrawerModelState) -> NavigationDrawerModelState {
    override fun invoke(state: NavigationDrawerModelState) =
        if (state.selectedItem == selectedItem) {
            state.copy(selectedItem = selectedItem)
        } else {
            // With no collapsible parent this is null, so any open group is collapsed.
            val collapsibleParent =
                model.collapsibleParentOf(state, selectedItem)?.collapsibleNavigationItem
            state.copy(
                userFooterExpanded =
                    state.userFooterNavigationItems.any {
                        it.selectableNavigationItem == selectedItem
                    },
                selectedItem = selectedItem,
                expandedItem = collapsibleParent
            )
        }
}
