/*
 * Adapts a paged stream of GroupedTransaction items to a RecyclerView, drawing each transaction as
 * a row whose layout depends on where it sits in its group. getItemViewType maps the item's group
 * position to one of four layouts, or to a placeholder layout while the item is not loaded.
 * onCreateViewHolder turns that int back into a ViewType and inflates the matching binding.
 * Holders for the first or only row of a group also set a header label, and every loaded row is
 * filled by populateItem. That step reads the shared formatter, running balance type and selected
 * id held by the adapter.
 */
package com.welnemex.android.transaction.presentation.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.institution.model.RunningBalanceType
import com.welnemex.android.transaction.TransactionUtil
import com.welnemex.android.transaction.databinding.ModelTransactionListFirstInGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListLastInGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListMiddleOfGroupBinding
import com.welnemex.android.transaction.databinding.ModelTransactionListOnlyInGroupBinding
import com.welnemex.android.transaction.databinding.RowTransactionListPlaceholderBinding
import com.welnemex.android.transaction.databinding.TransactionListRowContentBinding
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.view.populate
import com.welnemex.android.utils.DateFormatUtil
import com.welnemex.android.utils.DateUtil
import java.text.DecimalFormat

class PagedTransactionListAdapter(
    val context: Context,
    val transactionClickListener: (transactionId: TransactionId) -> Unit
) : PagingDataAdapter<GroupedTransaction, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Row kinds; PLACEHOLDER covers positions whose item is still null, the others mirror
     * GroupedTransaction.GroupPositionType one to one.
     */
    private enum class ViewType {
        PLACEHOLDER,
        ONLY_IN_GROUP,
        FIRST_IN_GROUP,
        MIDDLE_OF_GROUP,
        LAST_IN_GROUP
    }

    /**
     * Read by populateItem with !!, so it must be set before any loaded row is bound.
     */
    var amountFormatter by DataSetChangedValue<DecimalFormat?>(null)

    var runningBalanceType by DataSetChangedValue<RunningBalanceType?>(null)

    /**
     * A row is marked selected when its transaction id equals this value; null marks no row.
     */
    var selectedTransactionId by DataSetChangedValue<TransactionId?>(null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return constructHolder(viewType.asViewType(), parent)
    }

    /**
     * PagingDataAdapter's getItem returns null for a not-yet-loaded placeholder, which falls back
     * to PLACEHOLDER (-1); for example a LAST_IN_GROUP item yields 3.
     */
    override fun getItemViewType(position: Int): Int {
        return (getItem(position)?.position?.asViewType() ?: ViewType.PLACEHOLDER).asInt()
    }

    /**
     * Placeholder holders are not PagedTransactionListHolder and stay blank; the !! relies on a
     * non-placeholder holder only being bound at a position whose item is loaded.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PagedTransactionListHolder) {
            holder.populate(getItem(position)!!)
        }
    }

    /**
     * Pending is checked first, so a pending transaction dated today is labelled pending rather
     * than today.
     */
    private fun createGroupLabel(transaction: Transaction): String {
        return when {
            TransactionUtil.isTransactionPending(transaction.pendingStatus) -> context.getString(R.string.pending)
            // Matches only when transaction.date holds exactly the timeless start-of-today value
            // returned by DateUtil.
            DateUtil.getTimelessDateFromToday().time == transaction.date -> context.getString(R.string.today).capitalize()
            else -> DateFormatUtil.getSingleDateFormatWithDayOfWeekUTC(transaction.date)
        }
    }

    private fun GroupedTransaction.GroupPositionType.asViewType(): ViewType {
        return when (this) {
            GroupedTransaction.GroupPositionType.ONLY_IN_GROUP -> ViewType.ONLY_IN_GROUP
            GroupedTransaction.GroupPositionType.FIRST_IN_GROUP -> ViewType.FIRST_IN_GROUP
            GroupedTransaction.GroupPositionType.MIDDLE_OF_GROUP -> ViewType.MIDDLE_OF_GROUP
            GroupedTransaction.GroupPositionType.LAST_IN_GROUP -> ViewType.LAST_IN_GROUP
        }
    }

    private fun ViewType.asInt(): Int {
        return when (this) {
            ViewType.PLACEHOLDER -> -1
            ViewType.ONLY_IN_GROUP -> 0
            ViewType.FIRST_IN_GROUP -> 1
            ViewType.MIDDLE_OF_GROUP -> 2
            ViewType.LAST_IN_GROUP -> 3
        }
    }

    /**
     * Inverse of asInt; any int outside -1..3 throws, so view type ints must come only from
     * getItemViewType.
     */
    private fun Int.asViewType(): ViewType {
        return when (this) {
            -1 -> ViewType.PLACEHOLDER
            0 -> ViewType.ONLY_IN_GROUP
            1 -> ViewType.FIRST_IN_GROUP
            2 -> ViewType.MIDDLE_OF_GROUP
            3 -> ViewType.LAST_IN_GROUP
            else -> throw IllegalArgumentException("Invalid type value: $this")
        }
    }

    /**
     * Each layout is inflated with attachToRoot false, since RecyclerView attaches the holder's
     * view itself.
     */
    private fun constructHolder(viewType: ViewType, parent: ViewGroup): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.PLACEHOLDER -> PlaceholderTransactionListHolder(
                RowTransactionListPlaceholderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ViewType.ONLY_IN_GROUP -> OnlyInGroupHolder(
                ModelTransactionListOnlyInGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ViewType.FIRST_IN_GROUP -> FirstInGroupHolder(
                ModelTransactionListFirstInGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ViewType.MIDDLE_OF_GROUP -> MiddleOfGroupHolder(
                ModelTransactionListMiddleOfGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ViewType.LAST_IN_GROUP -> LastInGroupHolder(
                ModelTransactionListLastInGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Fills the row content shared by all four layouts; the click lambda captures this item's id,
     * so a recycled view reports the transaction it was last bound to.
     */
    private fun populateItem(binding: TransactionListRowContentBinding, item: GroupedTransaction) {
        binding.populate(
            transaction = item.transaction,
            isTransactionSelected = item.transaction.id == selectedTransactionId,
            runningBalanceType = runningBalanceType,
            amountFormatter = amountFormatter!!,
            transactionClickListener = {
                transactionClickListener(item.transaction.id)
            }
        )
    }

    private class PlaceholderTransactionListHolder(
        val views: RowTransactionListPlaceholderBinding
    ) : RecyclerView.ViewHolder(views.root)

    /**
     * Base for the holders that show a loaded item; onBindViewHolder uses this type to tell them
     * from placeholders.
     */
    abstract class PagedTransactionListHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        abstract fun populate(item: GroupedTransaction)
    }

    /**
     * Inner, like its siblings, so populate can reach createGroupLabel, populateItem and the
     * adapter's shared state.
     */
    inner class OnlyInGroupHolder(
        val views: ModelTransactionListOnlyInGroupBinding
    ) : PagedTransactionListHolder(views.root) {
        override fun populate(item: GroupedTransaction) {
            views.header.text = createGroupLabel(item.transaction)
            populateItem(views.rowContent, item)
        }
    }

    inner class FirstInGroupHolder(
        val views: ModelTransactionListFirstInGroupBinding
    ) : PagedTransactionListHolder(views.root) {
        override fun populate(item: GroupedTransaction) {
            views.header.text = createGroupLabel(item.transaction)
            populateItem(views.rowContent, item)
        }
    }

    /**
     * Middle and last rows carry no header, so only the row content is filled.
     */
    inner class MiddleOfGroupHolder(
        val views: ModelTransactionListMiddleOfGroupBinding
    ) : PagedTransactionListHolder(views.root) {
        override fun populate(item: GroupedTransaction) {
            populateItem(views.rowContent, item)
        }
    }

    inner class LastInGroupHolder(
        val views: ModelTransactionListLastInGroupBinding
    ) : PagedTransactionListHolder(views.root) {
        override fun populate(item: GroupedTransaction) {
            populateItem(views.rowContent, item)
        }
    }

    companion object {
        val diffCallback : DiffUtil.ItemCallback<GroupedTransaction> = object : DiffUtil.ItemCallback<GroupedTransaction>() {
            // Identity is the transaction id alone, so a transaction that moves within or between
            // groups is treated as the same item.
            override fun areItemsTheSame(oldItem: GroupedTransaction, newItem: GroupedTransaction): Boolean {
                return oldItem.transaction.id == newItem.transaction.id
            }

            // Uses GroupedTransaction's equals, so a change in group position counts as changed
            // content and the row is rebound.
            override fun areContentsTheSame(oldItem: GroupedTransaction, newItem: GroupedTransaction): Boolean {
                return oldItem == newItem
            }
        }
    }
}
