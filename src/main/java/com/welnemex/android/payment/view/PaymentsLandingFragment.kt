/*
 * Hosts the payments landing and keeps its views in step with the view model in both directions.
 * User actions go to the view model: tab changes, search text, the filter, add and make-payment
 * buttons, and row taps. Each viewState emission sets the search text and visibility, feeds the
 * controller and opens the filter dialog when the state asks for it. The fragment is the dialog's
 * Parent, so the dialog reads and applies the filter through this view model.
 */
package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.payment.R
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModel
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory

/** The payments landing: payees and payments tabs, payee search and filter, add a payee, make a payment. */
class PaymentsLandingFragment(factory: PaymentsLandingViewModelFactory) :
    Fragment(R.layout.payments_landing), PayeeFilterDialogFragment.Parent {
    private val viewModel: PaymentsLandingViewModel by viewModels { factory.create() }

    override val payeeFilterDialogParentViewModel: PayeeFilterDialogFragment.PayeeFilterDialogParentViewModel
        get() = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.payments.asStringProvider())
        val tabs = view.findViewById<TabLayout>(R.id.payments_landing_tabs)
        val search = view.findViewById<EditText>(R.id.payee_search)
        val list = view.findViewById<RecyclerView>(R.id.payments_landing_list)
        val controller = PaymentsLandingController(requireContext(), viewModel::onPayeeClicked, viewModel::onPaymentClicked)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = controller.adapter

        tabs.addTab(tabs.newTab().setText(R.string.payees))
        tabs.addTab(tabs.newTab().setText(R.string.payments))
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.onTabSelected(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })
        // Text equal to the state's query is skipped, so the setText made by the observer below
        // isn't sent back as a new search.
        search.doAfterTextChanged { text -> if (text.toString() != viewModel.viewState.value.query) viewModel.onSearchChanged(text.toString()) }
        view.findViewById<Button>(R.id.payee_filter).setOnClickListener { viewModel.onFilterClicked() }
        view.findViewById<Button>(R.id.add_payee).setOnClickListener { viewModel.onAddAPayeeClicked() }
        view.findViewById<Button>(R.id.make_payment).setOnClickListener { viewModel.onMakeAPaymentClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            if (search.text.toString() != state.query) search.setText(state.query)
            search.visibility = if (state.payeesOnly) View.VISIBLE else View.GONE
            controller.setLists(state.payeesOnly, state.areAllPayees, state.areMyPayments)
            val shown = childFragmentManager.findFragmentByTag(FILTER) != null
            // The tag check stops repeated states or a restored dialog from stacking a second one.
            // Showing it on childFragmentManager makes this fragment its parentFragment.
            if (state.filterIsShown && !shown) PayeeFilterDialogFragment().show(childFragmentManager, FILTER)
        }
        viewModel.navigation.observeWith(this)
        // The first addTab selects tab 0 before the listener exists, so that selection is reported
        // here; position 0 is payees and position 1 is payments.
        viewModel.onTabSelected(tabs.selectedTabPosition)
    }

    private companion object {
        const val FILTER = "PAYEE_FILTER"
    }
}
