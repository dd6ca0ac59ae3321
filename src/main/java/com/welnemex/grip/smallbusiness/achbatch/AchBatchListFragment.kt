/*
 * Renders the list step as one tappable row per batch. The rows are rebuilt from scratch on each
 * state emission. Taps only pass the batch id to the view model, and the next screen comes from
 * the state it emits.
 */
package com.welnemex.grip.smallbusiness.achbatch

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welnemex.grip.R
import java.text.NumberFormat

/** The batches awaiting approval; tapping one opens its detail. */
class AchBatchListFragment(
    private val viewModelFactory: AchBatchesViewModel.Factory,
) : Fragment(R.layout.fragment_ach_batch_list) {

    private val viewModel by lazy { viewModelFactory.create(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val empty = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_list_empty)
        val items = ViewCompat.requireViewById<LinearLayout>(view, R.id.ach_batch_list_items)
        // Totals use the device locale's currency, with one formatter per view rather than one per
        // row.
        val currency = NumberFormat.getCurrencyInstance()
        empty.setText(R.string.ach_batch_list_empty)
        viewModel.viewState.observe(viewLifecycleOwner, Observer<AchBatchesViewState> { state ->
            empty.visibility = if (state.showEmptyList) View.VISIBLE else View.GONE
            // Clearing first keeps rows from piling up, since each emission adds every batch
            // again.
            items.removeAllViews()
            state.achBatchList.forEach { batch ->
                items.addView(TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(0, 24, 0, 24)
                    text = "${batch.name} (${batch.code})\n${batch.companyName}\n" +
                        getString(R.string.ach_batch_totals, currency.format(batch.totalDebits), currency.format(batch.totalCredits))
                    setOnClickListener { viewModel.onAchBatchClicked(batch.batchId) }
                })
            }
        })
    }
}
