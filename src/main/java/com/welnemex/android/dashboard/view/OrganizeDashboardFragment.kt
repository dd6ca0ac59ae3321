/*
 * A screen that lists the user's dashboard cards with move-up and remove buttons, plus an add
 * button and a save button, all driven by OrganizeDashboardViewModel. Row taps go through the
 * controller's lambdas to the view model, which publishes a new view state. The state observer
 * hands the card list to the controller and updates both buttons. Adding a card opens
 * AddCardDialogFragment as a child dialog. A save ends in one of two ways: navigating up on the
 * dismiss signal, or a toast on the save error signal.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.presentation.organize.OrganizeDashboardViewModel
import com.welnemex.android.dashboard.presentation.title
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration

/**
 * Reorders the dashboard's cards, removes them and adds the available ones; Save sends the new
 * configuration to the server and closes the screen once it is stored.
 */
class OrganizeDashboardFragment(
    viewModelFactory: () -> ViewModelProvider.Factory,
) : Fragment(R.layout.fragment_organize_dashboard) {

    private val viewModel: OrganizeDashboardViewModel by viewModels { viewModelFactory() }

    /**
     * The controller lives as long as the fragment, and its lambdas look up the view model only
     * when a row is tapped; for example, tapping move-up on row 2 calls onCardMoved(2, 1).
     */
    private val controller = OrganizeController(
        onMoveUp = { index -> viewModel.onCardMoved(index, index - 1) },
        onRemove = { id -> viewModel.onCardRemoved(id) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.organize_cards).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = controller.adapter
        }
        val addCard = view.findViewById<Button>(R.id.organize_add_card)
        val save = view.findViewById<Button>(R.id.organize_save)
        addCard.setOnSingleClickListener {
            // The dialog is created through the fragment factory, so the factory can supply its
            // constructor, and it is shown as a child of this fragment.
            childFragmentManager.fragmentFactory
                .instantiate(requireContext().classLoader, AddCardDialogFragment::class.java.name)
                .let { it as AddCardDialogFragment }
                .show(childFragmentManager, TAG_ADD_CARD)
        }
        save.setOnSingleClickListener { viewModel.onSave() }

        // The controller's models come from state.cards, so the list follows each new view state.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            controller.cards = state.cards
            // The add button is hidden when there is no card left to add.
            addCard.isVisible = state.availableCards.isNotEmpty()
            // Save stays disabled while a save is in progress, so a second tap cannot start
            // another save.
            save.isEnabled = !state.isSaving
        }
        // On the view model's dismiss signal the screen closes by navigating up.
        viewModel.dismiss.observe(viewLifecycleOwner) { findNavController().navigateUp() }
        // A failed save keeps the screen open and shows only the update error toast.
        viewModel.showSaveError.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), R.string.error_updating, Toast.LENGTH_LONG).show()
        }
    }

    private class OrganizeController(
        private val onMoveUp: (Int) -> Unit,
        private val onRemove: (DashboardCardId) -> Unit,
    ) : RecyclerController() {
        var cards: List<UserDashboardCardConfiguration> by RebuildProperty(emptyList())

        /**
         * Only rows after the first can move up, and each model's id is the card id, so each row
         * keeps its identity when the cards are reordered.
         */
        override fun createModels(): List<RecyclerModel<*>> = cards.mapIndexed { index, card ->
            OrganizeCardModel(card.title(), index > 0, { onMoveUp(index) }, { onRemove(card.card.id) })
                .id(card.card.id.id)
        }
    }

    /**
     * One row's data: the title, whether move-up is allowed, and the two tap actions.
     */
    private data class OrganizeCardModel(
        val title: String,
        val canMoveUp: Boolean,
        val onMoveUp: () -> Unit,
        val onRemove: () -> Unit,
    ) : RecyclerModel<OrganizeCardModel.Holder>() {
        override fun getDefaultLayout(): Int = R.layout.row_organize_dashboard_card

        override fun createNewHolder() = Holder()

        override fun bind(holder: Holder) {
            super.bind(holder)
            holder.title.text = title
            holder.moveUp.isEnabled = canMoveUp
            // Holders are reused, so both listeners are set again on every bind to point at this
            // row's card.
            holder.moveUp.setOnSingleClickListener { onMoveUp() }
            holder.remove.setOnSingleClickListener { onRemove() }
        }

        class Holder : RecyclerHolder() {
            lateinit var title: TextView
            lateinit var moveUp: Button
            lateinit var remove: Button

            /**
             * Looks up the title text and the two buttons in the row_organize_dashboard_card
             * layout.
             */
            override fun bindView(itemView: View) {
                title = itemView.findViewById(R.id.organize_card_title)
                moveUp = itemView.findViewById(R.id.organize_card_move_up)
                remove = itemView.findViewById(R.id.organize_card_remove)
            }
        }
    }

    private companion object {
        const val TAG_ADD_CARD = "OrganizeDashboardAddCard"
    }
}

class OrganizeDashboardFragmentProvider(
    private val viewModelFactory: () -> ViewModelProvider.Factory,
) : () -> OrganizeDashboardFragment {
    /**
     * A new screen is built on each call, sharing the stored view-model factory.
     */
    override fun invoke() = OrganizeDashboardFragment(viewModelFactory)
}
