/*
 * A bottom sheet that shows the organize view model's available cards as a menu, rebuilt on each
 * state emission. Choosing an entry reports it to the view model and closes the sheet. The view
 * model comes from the parent fragment, so the sheet must be shown as a child fragment.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModel

/**
 * Lists the cards that are not on the dashboard yet; picking one adds it to the organize screen's
 * list, whose view model this sheet shares.
 */
class AddCardDialogFragment(
    viewModelFactory: () -> ViewModelProvider.Factory,
    private val iconResolver: IconResolver,
) : BaseBottomSheetDialogFragment() {

    /**
     * requireParentFragment throws IllegalStateException when the sheet has no parent fragment.
     * The factory lambda runs only if that store holds no instance yet.
     */
    private val viewModel: OrganizeDashboardViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory() },
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menu = view as LinearLayout
        // Each state clears the menu and rebuilds it, so removed cards disappear. Observing on
        // viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            menu.removeAllViews()
            if (state.availableCards.isEmpty()) {
                menu.addView(TextView(requireContext()).apply { setText(R.string.dashboard_no_cards_to_add) })
            }
            state.availableCards.forEach { card ->
                menu.addView(
                    MenuActionView(requireContext()).apply {
                        setTitle(card.title())
                        setIcon(iconResolver.getDrawableResource(ADD_ICON))
                        setOnActionListener {
                            viewModel.onCardAdded(card)
                            dismiss()
                        }
                    },
                )
            }
        }
    }

    /**
     * Ad cards carry no title, so their entry shows an empty label.
     */
    private fun DashboardCard.title(): String = when (this) {
        is DashboardCard.DashboardStandardCard -> title
        is DashboardCard.DashboardPluginCard -> title
        is DashboardCard.DashboardAdCard -> ""
    }

    private companion object {
        /**
         * Icon name looked up through the IconResolver for every entry.
         */
        const val ADD_ICON = "circle-plus-outline"
    }
}

class AddCardFragmentProvider(
    private val viewModelFactory: () -> ViewModelProvider.Factory,
    private val iconResolver: IconResolver,
) : () -> AddCardDialogFragment {
    /**
     * Each call creates a new fragment with the same factory lambda and resolver.
     */
    override fun invoke() = AddCardDialogFragment(viewModelFactory, iconResolver)
}
