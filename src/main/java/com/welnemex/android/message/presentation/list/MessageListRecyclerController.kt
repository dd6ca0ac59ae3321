/*
 * Turns the current list items and selection state into recycler models: a loading row while the
 * list is null, an empty-state row when it has no items, and otherwise one
 * MessageListRecyclerModel per item. Each item's id drives both its selection styling and its
 * model id, and the click and long-click callbacks receive that id.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.recyclerview.SingleViewEpoxyModel
import com.welnemex.android.message.R

class MessageListRecyclerController(
    private val clickListener: (MessageListItemId) -> Unit,
    private val longClickListener: (MessageListItemId) -> Unit,
) : RecyclerController() {

    var listItems: List<MessageListItem>? by RebuildProperty(null)
    var multiSelectedItems: Set<MessageListItemId> by RebuildProperty(setOf())
    var selectedItem: MessageListItemId? by RebuildProperty(null)

    override fun createModels(): List<RecyclerModel<*>> {
        return listItems.let {
            when {
                // Null means the items are not there yet, which is kept apart from an empty list.
                it == null -> listOf(
                    SingleViewEpoxyModel(R.layout.row_message_list_loading)
                        .id(LOADING))
                it.isEmpty() -> listOf(
                    SingleViewEpoxyModel(R.layout.row_message_list_empty)
                        .id(EMPTY))
                else -> it.map { item ->
                    val id = item.id()
                    // An item counts as selected if it is the single selected item or is in the
                    // multi-selection; only multi-selection membership changes icon color and
                    // icon, while either kind changes icon size.
                    val selected = selectedItem == id || multiSelectedItems.contains(id)
                    val iconColor = item.iconColor(
                        multiSelectedItems.contains(id)
                    )
                    val iconSize = item.iconSize(
                        selected
                    )
                    val icon = item.icon(
                        multiSelectedItems.contains(id)
                    )
                    // The model id is the item id's string, while the two fixed rows use the EMPTY
                    // and LOADING constants.
                    MessageListRecyclerModel(
                        listItemId = id,
                        clickListener = clickListener,
                        longClickListener = longClickListener,
                        selected = selected,
                        contact = item.titleText(),
                        message = item.bodyText(),
                        unreadValue = item.unreadCountText(),
                        iconColor = iconColor,
                        iconSize = iconSize,
                        icon = icon,
                        additionalParties = item.additionalAgent(),
                        date = item.dateText(),
                    ).id(id.toString())
                }
            }
        }
    }

    /**
     * Fixed ids for the two placeholder rows.
     */
    companion object {
        private const val EMPTY = "EMPTY"
        private const val LOADING = "LOADING"
    }
}
