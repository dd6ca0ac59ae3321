/*
 * Renders the wire list step with optional tabs. The tabs are built once per view, each tagged
 * with its WiresTabSelection. A tap reports that value to the view model, and each state selects
 * the tab at its selection's ordinal. Rows are rebuilt on every state from visibleWires, and
 * tapping one passes the wire's id on.
 */
package com.welnemex.grip.smallbusiness.wire

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.welnemex.grip.R
import java.text.NumberFormat

/** The wires to transmit, split into ready and pending-approval tabs when the institution uses dual approval. */
class WireListFragment(
    private val viewModelFactory: WireViewModel.Factory,
) : Fragment(R.layout.fragment_wire_list) {

    private val viewModel by lazy { viewModelFactory.create(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tabs = ViewCompat.requireViewById<TabLayout>(view, R.id.wire_list_tabs)
        val empty = ViewCompat.requireViewById<TextView>(view, R.id.wire_list_empty)
        val items = ViewCompat.requireViewById<LinearLayout>(view, R.id.wire_list_items)
        val currency = NumberFormat.getCurrencyInstance()
        empty.setText(R.string.wire_list_empty)
        // Added in enum order, so a tab's position equals its selection's ordinal, which the
        // observer's getTabAt relies on.
        WiresTabSelection.values().forEach { selection ->
            tabs.addTab(tabs.newTab().setTag(selection).setText(
                if (selection == WiresTabSelection.READY) R.string.wire_tab_ready else R.string.wire_tab_pending_approval))
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.onTabSelected(tab.tag as WiresTabSelection)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        viewModel.viewState.observe(viewLifecycleOwner, Observer<WiresViewState> { state ->
            tabs.visibility = if (state.shouldShowTabs) View.VISIBLE else View.GONE
            // Selecting only a tab that isn't already selected stops a loop, since select() calls
            // onTabSelected and would report the same selection back.
            tabs.getTabAt(state.tabSelection.ordinal)?.takeUnless { it.isSelected }?.select()
            val wires = state.visibleWires
            // The empty message waits for loading to end, so it doesn't flash while wires are
            // being fetched.
            empty.visibility = if (wires.isEmpty() && !state.isLoading) View.VISIBLE else View.GONE
            items.removeAllViews()
            wires.forEach { wire ->
                items.addView(TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setPadding(0, 24, 0, 24)
                    text = "${wire.name}\n${currency.format(wire.amount)} · ${wire.status}"
                    setOnClickListener { viewModel.onWireClicked(wire.id) }
                })
            }
        })
    }
}
