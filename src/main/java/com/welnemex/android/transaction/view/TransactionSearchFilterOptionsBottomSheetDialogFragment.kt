/*
 * Shows a bottom sheet list of account and tag filter choices for transaction search. It shares
 * the parent fragment's view model. The controller's click callbacks forward selections to that
 * view model, and its view state flows back into the controller, which supplies the list adapter.
 * The sheet keeps no filter state of its own.
 */
package com.welnemex.android.transaction.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.transaction.R
import com.welnemex.android.transaction.databinding.FragmentFilterOptionsBinding
import com.welnemex.android.transaction.presentation.search.FilterOptionsController
import com.welnemex.android.transaction.presentation.search.TransactionSearchViewModel

class TransactionSearchFilterOptionsBottomSheetDialogFragment :
  BaseBottomSheetDialogFragment() {

  /**
   * Lazy, so the parent is read only on first use; if the sheet is not a child of
   * TransactionSearchListFragment, the cast throws.
   */
  private val viewModel by lazy {
    val parentFragment = parentFragment as TransactionSearchListFragment
    parentFragment.viewModel
  }

  private val views by viewBindings(FragmentFilterOptionsBinding::bind)

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    return inflater.inflate(
      R.layout.fragment_filter_options,
      container,
      false,
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val filterOptionsController = FilterOptionsController(
      selectAllAccountsClickListener = {
        viewModel.onSelectAllAccounts()
      },
      selectAllTagsClickListener = {
        viewModel.onSelectAllTags()
      },
      accountClickListener = {
        viewModel.onAccountSelected(it)
      },
      tagClickListener = {
        viewModel.onTagSelected(it)
      },
    )

    views.filterOptionsList.run {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = filterOptionsController.adapter
    }

    // Bound to viewLifecycleOwner, so updates stop with the view; each emission sets the
    // accounts-section flag, then the options.
    viewModel.viewState.observe(viewLifecycleOwner) { vs ->

      filterOptionsController.run {
        showAccountsHeaderAndList = vs.showAccountsHeaderAndListInBottomSheet

        filterOptions = vs.filterOptions
      }
    }
  }

  override fun onDestroyView() {
    // requireDialog throws if the sheet has no dialog here.
    requireDialog().setOnShowListener(null)
    super.onDestroyView()
  }
}
