/*
 * Bottom sheet for choosing account type and institution filters in account search, working on the
 * search view model owned by the parent fragment. The parent must implement
 * AccountSearchViewModelProvider, and the first use of the view model fails otherwise. User
 * actions in the list go through the controller to view model methods. The view model's
 * filterOptions flow back into the controller and into the state of the clear-all button.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.FragmentAccountSearchFilterOptionsBinding
import com.welnemex.android.account.presentation.search.AccountSearchFilterOptionsController
import com.welnemex.android.account.presentation.search.AccountSearchViewModel
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragmentV2

internal class AccountSearchFilterOptionsBottomSheet :
    BaseBottomSheetDialogFragmentV2() {

    // The view model is provided by the parent fragment.
    private val viewModel: AccountSearchViewModel by lazy {
        (parentFragment as AccountSearchViewModelProvider).viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_account_search_filter_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds to the view inflated in onCreateView, since this class creates its layout without
        // a binding.
        val binding = FragmentAccountSearchFilterOptionsBinding.bind(view)

        // Each list action goes straight to the view model; an institution click passes only its
        // id.
        val controller = AccountSearchFilterOptionsController(
            onAccountTypeClickedListener = viewModel::onAccountTypeClicked,
            onInstitutionClickedListener = { institution ->
                viewModel.onInstitutionClicked(institution.id)
            },
            onSelectAllAccountTypes = viewModel::onSelectAllAccountTypes,
            onDeselectAllAccountTypes = viewModel::onDeselectAllAccountTypes,
            onSelectAllInstitutions = viewModel::onSelectAllInstitutions,
            onDeselectAllInstitutions = viewModel::onDeselectAllInstitutions
        )

        binding.clearAll.setOnClickListener { viewModel.onClearAll() }
        binding.close.setOnClickListener { dismiss() }

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The controller supplies the adapter, so the rows come from the options assigned to it in
        // the observer below.
        binding.recyclerView.adapter = controller.adapter

        viewModel.filterOptions.observe(viewLifecycleOwner) { filterOptions ->
            controller.filterOptions = filterOptions
            // Clear-all is enabled only while at least one filter is selected, so it cannot be
            // tapped when there is nothing to clear.
            binding.clearAll.isEnabled = filterOptions.hasSelectedFilters
        }
    }
}
