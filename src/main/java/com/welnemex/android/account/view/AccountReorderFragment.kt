/*
 * Shows the account names in a list the user can reorder by dragging rows up and down, and saves
 * the new order through the view model. The view model's accounts feed the adapter. Each drag step
 * first reports the move to the view model and then animates it in the adapter. When the adapter
 * receives a list holding the same accounts, it skips the full redraw, so the drag in progress is
 * not interrupted. The Save button is disabled while a save runs, and every save-error event shows
 * a short toast.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.R
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.presentation.reorder.AccountReorderViewModel

/**
 * The shown accounts in their order; dragging a row moves it, save sends the new order.
 */
class AccountReorderFragment(
    factory: AccountReorderViewModel.Factory,
) : Fragment(R.layout.fragment_account_reorder) {

    /**
     * The injected factory builds the view model, and viewModels scopes it to this fragment, so it
     * and its order survive configuration changes.
     */
    private val viewModel by viewModels<AccountReorderViewModel> { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter is made for each view; its list is filled only by the accounts observer
        // further down.
        val adapter = AccountsAdapter()
        view.findViewById<RecyclerView>(R.id.reorder_list).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
            // Drag flags are UP or DOWN and swipe flags are 0, so rows move only vertically and
            // can never be swiped away; onSwiped therefore has nothing to do.
            ItemTouchHelper(
                object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder,
                    ): Boolean {
                        // Both positions are read from the adapter. For example, dragging the
                        // first row just past the second gives from = 0 and to = 1.
                        val from = viewHolder.bindingAdapterPosition
                        val to = target.bindingAdapterPosition
                        // The view model hears of the move before the adapter animates it. Any
                        // list it publishes back then holds the same accounts, so the setter does
                        // not redraw.
                        viewModel.onAccountMoved(from, to)
                        adapter.notifyItemMoved(from, to)
                        // Returning true tells ItemTouchHelper the move was applied, so it keeps
                        // tracking the drag from the new position.
                        return true
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
                },
            ).attachToRecyclerView(this)
        }
        val save = view.findViewById<View>(R.id.save)
        save.setOnClickListener { viewModel.onSaveClicked() }
        // Every emission replaces the adapter's list; the setter decides whether the whole list
        // redraws.
        viewModel.accounts.observe(viewLifecycleOwner) { adapter.accounts = it }
        // Save is disabled for as long as isSaving is true, so a second save cannot start while
        // one is running.
        viewModel.isSaving.observe(viewLifecycleOwner) { save.isEnabled = !it }
        // The emitted value is ignored; every error event shows the same short toast.
        viewModel.showSaveError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.account_reorder_save_failed, Toast.LENGTH_SHORT).show()
        }
        viewModel.navigation.observeWith(this)
    }

    private class AccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Worked example of the setter: [A, B, C] to [B, A, C] has the same size and contains
         * every account, so there is no redraw. [A, B] to [A, B, C] differs in size and redraws.
         * The comparison uses Account equality.
         */
        var accounts: List<Account> = emptyList()
            set(value) {
                // A drag's moves keep the same accounts and onMove tells of each one, so only a new
                // set of accounts redraws the whole list (a redraw mid-drag would end the drag).
                val reordered = field.size == value.size && field.containsAll(value)
                field = value
                if (!reordered) notifyDataSetChanged()
            }

        /**
         * Each row is a plain full-width TextView built in code. There is one view type and no
         * inflated layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                TextView(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                },
            ) {}

        /**
         * The cast holds because onCreateViewHolder only ever makes TextViews.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = accounts[position].name
        }

        override fun getItemCount() = accounts.size
    }
}
