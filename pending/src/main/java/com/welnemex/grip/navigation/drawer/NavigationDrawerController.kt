package com.welnemex.grip.navigation.drawer

import com.welnemex.android.common.ui.CollapsibleNavigationDrawerListObject
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.SingleViewEpoxyModel
import com.welnemex.grip.R

class NavigationDrawerController(private val clickListener: (NavigationDrawerListObject) -> Unit) :
    RecyclerController() {
    var data: NavigationDrawerViewState? by RebuildProperty(null)

    override fun createModels(): List<RecyclerModel<*>> {
        // With no data the list is empty, with no logo or divider either.
        return data?.run { createModels(this) } ?: emptyList()
    }

    private fun createModels(data: NavigationDrawerViewState): List<RecyclerModel<*>> =
        ArrayList<RecyclerModel<*>>().apply {
            // The logo and divider always come first, ahead of every navigation row.
            add(institutionLogo())
            add(divider())

            addAll(
                data.navigationItems.flatMap { navigationItem ->
                    when (navigationItem) {
                        is SelectableNavigationDrawerListObject<*> ->
                            listOf(navigationItem(data, navigationItem))
                        is CollapsibleNavigationDrawerListObject ->
                            collapsibleItems(data, navigationItem)
                    }
                }
            )
        }.toList()

    /**
     * Used for top-level rows and for children of an expanded group.
     */
    private fun navigationItem(
        data: NavigationDrawerViewState,
        listItem: SelectableNavigationDrawerListObject<*>
    ) =
        NavigationDrawerListItemEpoxyModel(
                icon = listItem.imageResId,
                name = listItem.text,
                indicatorCount = listItem.indicatorCount,
                selected = listItem.selectableNavigationItem == data.selectedItem,
                clickListener = { clickListener(listItem) }
            )
            .id(
                ID_LIST_ITEM_DOMAIN,
                listItem.selectableNavigationItem.toString(),
            )

    /**
     * Returns the parent row, followed by its children only when expanded.
     */
    private fun collapsibleItems(
        data: NavigationDrawerViewState,
        collapsibleItem: CollapsibleNavigationDrawerListObject
    ): List<RecyclerModel<*>> {
        val isExpanded = data.expandedItem == collapsibleItem.collapsibleNavigationItem
        val model =
            NavigationDrawerListItemEpoxyModel(
                    icon = collapsibleItem.imageResId,
                    name = collapsibleItem.text,
                    indicatorCount = collapsibleItem.indicatorCount,
                    selected =
                        if (!isExpanded) {
                            // A collapsed parent shows as selected while one of its hidden
                            // children is selected. An expanded parent never does, because the
                            // child row shows it.
                            collapsibleItem.children.any {
                                it.selectableNavigationItem == data.selectedItem
                            }
                        } else false,
                    expanded = isExpanded,
                    clickListener = { clickListener(collapsibleItem) }
                )
                .id(
                    ID_COLLAPSIBLE_LIST_ITEM_DOMAIN,
                    collapsibleItem.collapsibleNavigationItem.toString()
                )
        return if (isExpanded) {
            // Children go directly after their parent, in their given order.
            listOf(model) + collapsibleItem.children.map { navigationItem(data, it) }
        } else {
            listOf(model)
        }
    }

    private fun institutionLogo() =
        SingleViewEpoxyModel(R.layout.view_navigation_drawer_institution_logo).apply {
            id(ID_INSTITUTION_LOGO)
        }

    private fun divider() =
        SingleViewEpoxyModel(R.layout.row_navigation_list_divider).apply { id(ID_DIVIDER) }

    /**
     * Row ids combine a domain with the item's toString(). Each item's toString() must be unique
     * within its domain, and the separate domains keep a selectable and a collapsible item with
     * equal strings from sharing an id.
     */
    companion object {
        private const val ID_INSTITUTION_LOGO = "NavigationDrawerInstitutionLogo"
        private const val ID_DIVIDER = "NavigationDrawerDivider"
        private const val ID_LIST_ITEM_DOMAIN = "NavigationDrawerListItem"
        private const val ID_COLLAPSIBLE_LIST_ITEM_DOMAIN = "NavigationDrawerCollapsibleListItem"
    }
}
