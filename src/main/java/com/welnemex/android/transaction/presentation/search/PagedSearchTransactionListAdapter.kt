/*
 * Feeds paged, grouped search results into a RecyclerView. Each item's group position selects one
 * of four row layouts, and a slot with no item or no position gets a placeholder layout. The row
 * holders bind content through populateForSearch and mark a row as selected when its transaction
 * id equals selectedTransaction. A click sends the transaction id and account id to clickListener.
 * View types pass through a private enum and Int tables in both directions, so getItemViewType and
 * onCreateViewHolder must agree on the numbers.
 */
package com.welnemex.android.transaction.presentation.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.databinding.ModelTransactionListFirstInGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListLastInGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListMiddleOfGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListOnlyInGroupBinding
import com.welnemex.android.transaction.databinding.RowTransactionListPlaceholderBinding
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.view.populateForSearch
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.android.utils.DateUtil

class PagedSearchTransactionListAdapter(
    val context: Context,
    val clickListener: (TransactionId, AccountId) -> Unit
) : PagingDataAdapter<GroupedSearchTransaction, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * During binding, each row's transaction id is compared with this value to set its selected
     * state. Null leaves every row unselected.
     */
    var selectedTransaction: TransactionId? by DataSetChangedValue(null)

    companion object {

        // Items match on account and transaction id
        val diffCallback = object : DiffUtil.ItemCallback<GroupedSearchTransaction>() {
            // Both ids must match. The same transaction id under two different accounts therefore
            // counts as two distinct items.
            override fun areItemsTheSame(oldItem: GroupedSearchTransaction, newItem: GroupedSearchTransaction): Boolean =
                (oldItem.displayTransaction.account.id == newItem.displayTransaction.account.id &&
                        oldItem.displayTransaction.transaction.id == newItem.displayTransaction.transaction.id)

            // This relies on GroupedSearchTransaction's equals. When equals reports a difference
            // for the same item, the row is rebound in place.
            override fun areContentsTheSame(oldItem: GroupedSearchTransaction, newItem: GroupedSearchTransaction): Boolean =
                oldItem == newItem
        }
    }

    /**
     * The viewType comes from getItemViewType, so it is always in -1..3. Any other Int would throw
     * in asViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        constructHolder(asViewType(viewType), parent)

    override fun getItemViewType(position: Int): Int {
        // getItem may return null for a slot that has not been loaded yet. That slot maps to the
        // placeholder type, -1.
        val item = getItem(position)
        val type = item?.position
        return asInt(if (type == null) ViewType.PLACEHOLDER else asViewType(type))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder holders are not PagedSearchTransactionListHolder, so they are skipped. Every
        // other holder type was chosen from a non-null item, which is why the item is asserted
        // non-null.
        if (holder is PagedSearchTransactionListHolder) {
            holder.populate(getItem(position)!!)
        }
    }

    /**
     * A pending transaction is labelled Pending whatever its date. Otherwise, a date exactly equal
     * to today's timeless date shows the capitalised Today string, and any other date is formatted
     * with its day of week in UTC. The match is exact, so a date one millisecond after midnight is
     * formatted as a normal date.
     */
    private fun createGroupLabel(transaction: Transaction): String {
        return if (TransactionUtil.isTransactionPending(transaction.pendingStatus)) {
            context.getString(R.string.pending)
        } else {
            if (DateUtil.getTimelessDateFromToday().time == transaction.date) {
                context.getString(R.string.today).capitalize().toString()
            } else {
                DateFormatUtil.getSingleDateFormatWithDayOfWeekUTC(transaction.date)
            }
        }
    }

    /**
     * This shared base lets onBindViewHolder populate any grouped row without knowing which layout
     * it uses.
     */
    abstract class PagedSearchTransactionListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun populate(item: GroupedSearchTransaction)
    }

    inner class OnlyInGroupHolder(val views: ModelTransactionListOnlyInGroupBinding) :
            PagedSearchTransactionListHolder(views.root) {
        override fun populate(item: GroupedSearchTransaction) {
            // The listener is set again on every bind. A recycled row therefore reports the ids of
            // the item it now shows, not those of an earlier item.
            views.rowContent.root
                    .setOnSingleClickListener {
                        clickListener(item.displayTransaction.transaction.id, item.displayTransaction.account.id)
                    }

            // Set header
            views.header.text = createGroupLabel(item.displayTransaction.transaction)

            // Populate row
            views.rowContent
                    .populateForSearch(item.displayTransaction, selectedTransaction == item.displayTransaction.transaction.id)
        }
    }

    /**
     * This binds the same way as OnlyInGroupHolder, header included. Only the inflated layout
     * differs.
     */
    inner class FirstInGroupHolder(val views: ModelTransactionListFirstInGroupBinding) :
            PagedSearchTransactionListHolder(views.root) {
        override fun populate(item: GroupedSearchTransaction) {
            views.rowContent.root
                    .setOnSingleClickListener {
                        clickListener(item.displayTransaction.transaction.id, item.displayTransaction.account.id)
                    }

            // Set header
            views.header.text = createGroupLabel(item.displayTransaction.transaction)

            // Populate row
            views.rowContent
                    .populateForSearch(item.displayTransaction, selectedTransaction == item.displayTransaction.transaction.id)
        }
    }

    /**
     * Middle rows carry no header, so only the click listener and the row content are bound.
     */
    inner class MiddleOfGroupHolder(val views: ModelTransactionListMiddleOfGroupBinding) :
            PagedSearchTransactionListHolder(views.root) {
        override fun populate(item: GroupedSearchTransaction) {
            views.rowContent.root
                    .setOnSingleClickListener {
                        clickListener(item.displayTransaction.transaction.id, item.displayTransaction.account.id)
                    }
            views.rowContent
                    .populateForSearch(item.displayTransaction, selectedTransaction == item.displayTransaction.transaction.id)
        }
    }

    /**
     * This binds the same way as MiddleOfGroupHolder, with no header. Only the inflated layout
     * differs.
     */
    inner class LastInGroupHolder(val views: ModelTransactionListLastInGroupBinding) :
            PagedSearchTransactionListHolder(views.root) {
        override fun populate(item: GroupedSearchTransaction) {
            views.rowContent.root
                    .setOnSingleClickListener {
                        clickListener(item.displayTransaction.transaction.id, item.displayTransaction.account.id)
                    }
            views.rowContent
                    .populateForSearch(item.displayTransaction, selectedTransaction == item.displayTransaction.transaction.id)
        }
    }

    /**
     * This holder never receives a populate call. Its layout is shown unbound.
     */
    private class PlaceholderSearchTransactionListHolder(val views: RowTransactionListPlaceholderBinding)
        : RecyclerView.ViewHolder(views.root)

    /**
     * The enum order does not set the Int values. asInt assigns them explicitly.
     */
    private enum class ViewType {
        PLACEHOLDER, ONLY_IN_GROUP, FIRST_IN_GROUP, MIDDLE_OF_GROUP, LAST_IN_GROUP
    }

    /**
     * No group position maps to PLACEHOLDER. The placeholder type is chosen only in
     * getItemViewType, when the item or its position is missing.
     */
    private fun asViewType(type: GroupedSearchTransaction.GroupPositionType): ViewType = when (type) {
        GroupedSearchTransaction.GroupPositionType.ONLY_IN_GROUP -> ViewType.ONLY_IN_GROUP
        GroupedSearchTransaction.GroupPositionType.FIRST_IN_GROUP -> ViewType.FIRST_IN_GROUP
        GroupedSearchTransaction.GroupPositionType.MIDDLE_OF_GROUP -> ViewType.MIDDLE_OF_GROUP
        GroupedSearchTransaction.GroupPositionType.LAST_IN_GROUP -> ViewType.LAST_IN_GROUP
    }

    /**
     * Using -1 for the placeholder keeps the four group types at 0..3. asViewType(Int) is the
     * exact inverse of this table, so the two tables must change together.
     */
    private fun asInt(viewType: ViewType): Int = when (viewType) {
        ViewType.PLACEHOLDER -> -1
        ViewType.ONLY_IN_GROUP -> 0
        ViewType.FIRST_IN_GROUP -> 1
        ViewType.MIDDLE_OF_GROUP -> 2
        ViewType.LAST_IN_GROUP -> 3
    }

    /**
     * Any number outside -1..3 throws IllegalArgumentException with the offending value.
     */
    private fun asViewType(viewType: Int): ViewType = when (viewType) {
        -1 -> ViewType.PLACEHOLDER
        0 -> ViewType.ONLY_IN_GROUP
        1 -> ViewType.FIRST_IN_GROUP
        2 -> ViewType.MIDDLE_OF_GROUP
        3 -> ViewType.LAST_IN_GROUP
        else -> throw IllegalArgumentException("Invalid type value: ${viewType}")
    }

    private fun constructHolder(viewType: ViewType, parent: ViewGroup): RecyclerView.ViewHolder {
        // The inflater is built from the parent's context, not from the adapter's context field.
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Each binding is inflated with attachToRoot set to false because the RecyclerView
            // attaches the item view itself.
            ViewType.PLACEHOLDER -> PlaceholderSearchTransactionListHolder(
                    RowTransactionListPlaceholderBinding.inflate(inflater, parent, false))
            ViewType.ONLY_IN_GROUP -> OnlyInGroupHolder(
                    ModelTransactionListOnlyInGroupBinding.inflate(inflater, parent, false))
            ViewType.FIRST_IN_GROUP -> FirstInGroupHolder(
                    ModelTransactionListFirstInGroupBinding.inflate(inflater, parent, false))
            ViewType.MIDDLE_OF_GROUP -> MiddleOfGroupHolder(
                    ModelTransactionListMiddleOfGroupBinding.inflate(inflater, parent, false))
            ViewType.LAST_IN_GROUP -> LastInGroupHolder(
                    ModelTransactionListLastInGroupBinding.inflate(inflater, parent, false))
        }
    }
}
