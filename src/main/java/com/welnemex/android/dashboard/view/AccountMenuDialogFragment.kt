/*
 * Shows a bottom-sheet menu for the dashboard's account card, offering actions to open, connect or
 * organize accounts and a choice of how the card is displayed. A caller builds it with withMode,
 * whose bundle arguments are read lazily for the current mode and whether the dashboard uses its
 * default configuration. Taps are forwarded to the parent fragment, which must implement
 * DashboardCardMenuCallbacks. Row labels and visibility come from the view model's state, while
 * LiveData from the parent can close the sheet, restore the selection after a failed update, or
 * lock the sheet during one.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.databinding.FragmentDashboardAccountMenuBinding
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModel
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.account.AccountMenuViewState

/**
 * The factory is taken as a lambda, so it is only invoked when the view model is first requested.
 */
class AccountMenuDialogFragment(
    viewModelFactory: () -> AccountMenuViewModelFactory,
) : BaseBottomSheetDialogFragment() {
    companion object {
        private const val KEY_MODE = "AccountMenuDialogFragment_Mode"
        private const val KEY_IS_DEFAULT_CONFIG = "AccountMenuDialogFragment_IsDefaultConfig"

        /**
         * Only these three modes are offered for selection, each paired with the label shown for
         * it.
         */
        private val SELECTABLE_MODES =
            mapOf(
                DashboardAccountMode.COMPACT to StringProvider.stringProviderForResource(R.string.compact),
                DashboardAccountMode.EXPANDED to StringProvider.stringProviderForResource(R.string.expanded),
                DashboardAccountMode.TOTAL to StringProvider.stringProviderForResource(R.string.totals),
            )
    }

    private val viewModel: AccountMenuViewModel by viewModels {
        viewModelFactory()
    }

    private val mode: DashboardAccountMode by lazy {
        // Throws if withMode was never called, since requireArguments fails when no arguments are
        // set.
        requireArguments().getSerializable(KEY_MODE) as DashboardAccountMode
    }

    private val isDefaultConfig: Boolean by lazy {
        requireArguments().getBoolean(KEY_IS_DEFAULT_CONFIG)
    }

    private val views: FragmentDashboardAccountMenuBinding by viewBindings(
        FragmentDashboardAccountMenuBinding::bind
    )

    /**
     * Returns the same instance so it can be chained after the constructor, for example
     * AccountMenuDialogFragment(factory).withMode(COMPACT, false); it must run before the sheet is
     * shown.
     */
    fun withMode(mode: DashboardAccountMode, isDefaultConfig: Boolean): AccountMenuDialogFragment =
        apply {
            arguments =
                bundleOf(
                    KEY_MODE to mode,
                    KEY_IS_DEFAULT_CONFIG to isDefaultConfig,
                )
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_dashboard_account_menu, container, false)
    }

    /**
     * Fails with a cast error when the sheet is not shown as a child of a fragment implementing
     * DashboardCardMenuCallbacks.
     */
    private fun callbacks(): DashboardCardMenuCallbacks =
        parentFragment as DashboardCardMenuCallbacks

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) = with(views) {
        openAccountActionView.setOnActionListener {
            // The flag is read from the current state at tap time, and when it is set both the
            // open and connect rows lead to the same new flow.
            if (viewModel.viewState.value.useNewAddInstitutionFlow) {
                callbacks().newAddInstitutionFlow()
            } else {
                callbacks().openAnAccount()
            }
            dismiss()
        }
        connectAccountActionView.setOnActionListener {
            if (viewModel.viewState.value.useNewAddInstitutionFlow) {
                callbacks().newAddInstitutionFlow()
            } else {
                callbacks().connectAnAccount()
            }
            dismiss()
        }
        organizeAccountsActionView.setOnActionListener {
            callbacks().organizeAccounts()
            dismiss()
        }

        // The organize-dashboard row and the mode selection are shown together, only when the
        // configuration is not the default.
        organizeActionView.visibility =
            if (isDefaultConfig) {
                View.GONE
            } else {
                View.VISIBLE
            }

        modeSelectionActionView.visibility =
            if (!isDefaultConfig) {
                View.VISIBLE
            } else {
                View.GONE
            }

        populateModeSelection()

        organizeActionView.setOnActionListener {
            callbacks().organizeDashboard()
            dismiss()
        }

        viewModel.viewState.observe(viewLifecycleOwner, ::render)

        // Lets the parent close the sheet from outside.
        callbacks().dismiss().observe(viewLifecycleOwner) {
            dismiss()
        }

        // On a failed update the parent anchors a retry snackbar to this view, and repopulating
        // the selection puts it back to the argument mode.
        callbacks().observeUpdateErrorToShowRetrySnackbar(
            viewLifecycleOwner,
            { requireView() },
            { populateModeSelection() }
        )
        callbacks().isUpdatingConfiguration().observe(viewLifecycleOwner) { isUpdating ->
            // block further changes while an update is in flight
            modeSelectionActionView.isEnabled = !isUpdating
            // Stops back presses and outside taps from closing the sheet mid-update.
            isCancelable = !isUpdating
        }
    }

    /**
     * mode never changes after creation, so each call restores the selection to the initial mode;
     * choosing a mode does not dismiss the sheet.
     */
    private fun populateModeSelection() {
        views.modeSelectionActionView.setEnumSelection(
            SELECTABLE_MODES,
            mode,
        ) { callbacks().onAccountModeSelected(it) }
    }

    private fun render(viewState: AccountMenuViewState) {
        with(views) {
            // None hides a row, while Some shows it with the resolved text; the connect row puts
            // its text in the subtitle rather than the title.
            when (val openAccountLabel = viewState.openAccountLabel) {
                is None -> openAccountActionView.visibility = View.GONE
                is Some -> {
                    openAccountActionView.setTitle(openAccountLabel.value.provideString(requireContext()))
                    openAccountActionView.visibility = View.VISIBLE
                }
            }
            when (val connectAccountLabel = viewState.connectAccountLabel) {
                is None -> connectAccountActionView.visibility = View.GONE
                is Some -> {
                    connectAccountActionView.setSubtitle(
                        connectAccountLabel.value.provideString(
                            requireContext(),
                        ),
                    )
                    connectAccountActionView.visibility = View.VISIBLE
                }
            }
            organizeAccountsActionView.visibility =
                if (viewState.showOrganizeAccounts) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
    }
}
