package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

/**
 * Rows are rebuilt from the user footer items of the current view state.
 */
class NavigationDrawerUserFooterController(
    private val clickListener: (SelectableNavigationDrawerListObject<*>) -> Unit,
) : RecyclerController() {

    companion object {
        private const val ID_LIST_ITEM_DOMAIN = "NavigationDrawerListItem"
    }

    var data: NavigationDrawerViewState? by RebuildProperty(null)

    override fun createModels(): List<RecyclerModel<*>> {
        // With no state yet, the footer list shows no rows.
        return data?.let { data ->
            data.userFooterNavigationItems.map { navigationItem(data, it) }.toList()
        } ?: emptyList()
    }

    /**
     * The row ID combines a fixed prefix with the item's string form, so items with the same
     * string form share an ID. A row is marked selected when its item equals the state's
     * selectedItem.
     */
    private fun navigationItem(
        data: NavigationDrawerViewState,
        listItem: SelectableNavigationDrawerListObject<*>
    ): RecyclerModel<*> = NavigationDrawerListItemEpoxyModel(
        icon = listItem.imageResId,
        name = listItem.text,
        indicatorCount = listItem.indicatorCount,
        selected = listItem.selectableNavigationItem == data.selectedItem,
        clickListener = { clickListener(listItem) },
    ).id(ID_LIST_ITEM_DOMAIN, listItem.selectableNavigationItem.toString())
}
