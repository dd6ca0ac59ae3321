/*
 * Shows a filterable list of messages, alerts and conversations in a RecyclerView built by an
 * Epoxy controller, and routes row taps either to the parent dual-pane view model or to
 * navigation. The view model's LiveData streams drive the screen: view state rebuilds the rows and
 * the options menu, filter state rebuilds the spinner, multi-selection state opens or closes a
 * contextual action mode, and dialog state shows a confirmation dialog. When hosted in
 * MessageDualPaneFragment, the parent's detailsItem sets the highlighted row, and the first
 * populated list picks what the details pane shows. Resume and pause tell the view model when the
 * screen is visible and reset the toolbar, drawer highlight and background.
 */
package com.welnemex.android.message.view

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.SpinnerAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.epoxy.DiffResult
import com.airbnb.epoxy.OnModelBuildFinishedListener
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.addItemChangedListener
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.widget.DividerDecorator
import com.welnemex.android.message.R
import com.welnemex.android.message.databinding.FragmentMessagesListBinding
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.presentation.list.MessageListItemId
import com.welnemex.android.message.presentation.list.MessageListItemId_AlertId
import com.welnemex.android.message.presentation.list.MessageListItemId_ConversationId
import com.welnemex.android.message.presentation.list.MessageListItemId_MessageId
import com.welnemex.android.message.presentation.list.MessageListRecyclerController
import com.welnemex.android.message.presentation.list.MessageListViewModel
import com.welnemex.android.message.presentation.list.MessageListViewModelFactory
import com.welnemex.android.message.presentation.list.MessagesListFilterState
import com.welnemex.android.message.presentation.list.date
import com.welnemex.android.message.presentation.list.id

/**
 * The view model factory arrives through the constructor, so the system can only recreate this
 * fragment through a FragmentFactory that supplies it. Confirmation dialog button presses come
 * back through the Callbacks interface.
 */
class MessageListFragment(
  factory: MessageListViewModelFactory,
): Fragment(R.layout.fragment_messages_list), ViewStateConfirmationDialogFragment.Callbacks {
    val viewModel: MessageListViewModel by viewModels { factory }

    val views: FragmentMessagesListBinding by viewBindings(FragmentMessagesListBinding::bind)
    /**
     * Lazy, so the same controller lives as long as the fragment and is reattached whenever the
     * view is recreated. Row clicks and long clicks go straight to the view model.
     */
    val controller: MessageListRecyclerController by lazy { MessageListRecyclerController(viewModel::onItemClicked, viewModel::onItemLongClicked) }
    /**
     * Non-null only while the contextual action bar is shown; onDestroyActionMode sets it back to
     * null.
     */
    var actionMode: ActionMode? = null

    /**
     * Null when the parent is not MessageDualPaneFragment. This null check is what every method
     * here uses to tell dual-pane from single-pane. Being lazy, it is read once and then kept.
     */
    private val parentViewModel: MessageDualPaneViewModel? by lazy {
        (parentFragment as? MessageDualPaneFragment)?.viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options menu callbacks below are never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_message_list, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Before the first view state arrives the value is null, so the item stays hidden. The
        // viewState observer calls invalidateOptionsMenu so this runs again with each new state.
        menu.findItem(R.id.new_conversation).isVisible = viewModel.viewState.value?.conversationsEnabled ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.new_conversation) {
            viewModel.onCreateNewConversationClicked()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        views.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        views.recyclerView.adapter = controller.adapter
        views.recyclerView.addItemDecoration(DividerDecorator(requireContext(), dividerDrawableResId = R.drawable.indented_divider_60dps))
        views.filterSpinner.addItemChangedListener { viewModel.onFilterSelected(it) }
        // The listener removes itself on the first layout, so the dropdown offset of -42 dp,
        // converted to pixels for the current density, is set only once.
        views.filterSpinner.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                views.filterSpinner.dropDownHorizontalOffset =
                    ViewUtil.dipToPixels(context, -42f).toInt()
            }
        })
        // DIALOG is the tag for the confirmation dialog; its button presses come back through
        // onDialogClicked and onDialogCancelled.
        viewModel.dialogState.observe(viewLifecycleOwner) { state ->
            renderConfirmationDialog(state, DIALOG)
        }
        viewModel.filterState.observe(viewLifecycleOwner) { renderFilter(it) }
        viewModel.viewState.observe(viewLifecycleOwner) { viewState ->
            val isDualPane = parentViewModel != null
            val selectedItemIsDisplayed = parentViewModel?.detailsItem?.value != null
            // True only when the controller has no list yet and this state brings one, so the
            // dual-pane auto-selection below runs once, on first population.
            val listInitalized = controller.listItems == null && viewState?.filteredListItems != null
            if (isDualPane && !selectedItemIsDisplayed && listInitalized) {
                // With conversations enabled the details pane shows the start-a-conversation
                // screen. Otherwise it shows the first item; on an empty list the id passed is
                // null.
                if (viewState?.conversationsEnabled == true) {
                    parentViewModel?.showStartAConversation()
                } else {
                    parentViewModel?.showDetails(
                        viewState?.filteredListItems?.firstOrNull()?.id()
                    )
                }
            }
            val listWasInitialized = controller.listItems != null
            val oldItems = controller.listItems.orEmpty()
            val newItems = viewState?.filteredListItems.orEmpty()
            // The first old item's date is the reference, and an empty old list gives 0. Example:
            // old items A(100) and B(90), new items C(150), A(100), B(90). C is newer than 100 and
            // its id is not among the old ids, so the list scrolls. If A's date changes to 120, A
            // is already present, so it does not scroll.
            val newItemTimestamp = oldItems.firstOrNull()?.let { it.date() } ?: 0L
            val oldItemIds = oldItems.map { it.id() }
            val newItemsGreaterTimestamp = newItems.filter { it.date() > newItemTimestamp }.map { it.id() }
            val scrollToTopOfList = !oldItemIds.containsAll(newItemsGreaterTimestamp)
            // Skipped on the first population, so a fresh list is not scrolled. The rows are rebuilt
            // after this returns, so the scroll waits for the new item to stand in the list.
            if (scrollToTopOfList && listWasInitialized) {
                controller.addModelBuildListener(object : OnModelBuildFinishedListener {
                    override fun onModelBuildFinished(result: DiffResult) {
                        controller.removeModelBuildListener(this)
                        views.recyclerView.smoothScrollToPosition(0)
                    }
                })
            }
            controller.listItems = viewState?.filteredListItems
            // Re-runs onPrepareOptionsMenu so the new-conversation item follows
            // conversationsEnabled in this state.
            requireActivity().invalidateOptionsMenu()
        }

        viewModel.multiSelectionState.observe(viewLifecycleOwner) { state ->
            controller.multiSelectedItems = state.selectedItems

            when {
                // An action mode is started only when none exists and stopped only when one does,
                // so repeated selection updates reuse the same bar.
                state.selectedItems.isNotEmpty() && actionMode == null -> {
                    actionMode = startActionMode()
                }
                state.selectedItems.isEmpty() && actionMode != null -> {
                    // Finishing triggers onDestroyActionMode, which tells the view model the mode
                    // closed and clears actionMode.
                    actionMode?.finish()
                }
            }

            (requireActivity() as NavigationDrawerCallbacks).setNavigationDrawerLocked(state.selectedItems.isNotEmpty())
            (requireActivity() as ToolbarCallbacks).setToolbarNavigationFocusable(state.selectedItems.isNotEmpty())
            // The count fills both the plural choice and the placeholder, for example "3 items".
            actionMode?.title = resources.getQuantityString(R.plurals.items, state.selectedItems.size, state.selectedItems.size)
        }

        viewModel.navigateToDetailsItem.observe(viewLifecycleOwner) {
            if (it != null) {
                navigateToDetailsItem(it)
            }
        }

        viewModel.navigation.observeWith(this)

        // Only the first branch of the fold highlights a row. The other branch, or a null
        // detailsItem, clears the highlight.
        parentViewModel?.detailsItem?.observe(viewLifecycleOwner) {
            controller.selectedItem =
                it?.fold(
                    { id ->
                        id
                    },
                    {
                        null
                    }
                )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller's adapter outlives the view, so it is detached from the destroyed
        // RecyclerView here and attached to the new one in onViewCreated.
        views.recyclerView.adapter = null
    }

    /**
     * A new adapter is built on every filter state. Labels come from the string resource in each
     * pair's first value. The selected position is found by matching each pair's second value
     * against filterStateFlow's current value, not against the state passed in.
     */
    fun renderFilter(filterState: MessagesListFilterState) {
        views.filterSpinner.adapter = ArrayAdapter(
            requireContext(),
            R.layout.spinner_item,
            filterState.filterItems.map { getString(it.first) }
        ).apply { setDropDownViewResource(R.layout.spinner_item_checked) }

        views.filterSpinner.setSelection(
            filterState.filterItems.indexOfFirst {
                it.second == viewModel.filterStateFlow.value.filterMessagesBy
            }
        )
    }

    /**
     * Returns the action mode the activity starts, which may be null. The callbacks send menu
     * actions to the view model.
     */
    private fun startActionMode() = (requireActivity() as AppCompatActivity).startSupportActionMode(object : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return when {
                item.itemId == R.id.delete_message -> {
                    viewModel.onDeleteClicked()
                    true
                }
                item.itemId == R.id.mark_as_read_message -> {
                    viewModel.onMarkAsReadClicked()
                    true
                }
                else -> false
            }
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.fragment_message_cab, menu)
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs whether the bar is closed by the user or by finish() in the selection observer,
            // so the view model is told either way.
            viewModel.onActionModeClosed()
            actionMode = null
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // The menu inflated in onCreateActionMode never changes, so false reports that nothing
            // was updated.
            return false
        }

    })

    override fun onResume() {
        super.onResume()
        // Paired with onScreenHidden in onPause, so the view model knows when the list is in the
        // foreground.
        viewModel.onScreenShown()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.messages),
                navigationIcon = NavigationIcon.Drawer
            )
        )
        (requireActivity() as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(SelectableNavigationItem.Messages)
    }

    override fun onPause() {
        super.onPause()
        viewModel.onScreenHidden()
    }

    /**
     * The tag is ignored because this fragment shows only the single DIALOG-tagged dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    /**
     * In dual-pane mode the parent shows the item beside the list. Otherwise the item's subtype
     * picks the destination, and its wrapped value's id becomes the destination argument.
     */
    private fun navigateToDetailsItem(it: MessageListItemId) {
        if (parentViewModel != null) {
            parentViewModel?.showDetails(it)
        } else {
            val controller = findNavController()
            when (it) {
                is MessageListItemId_MessageId -> controller.safeNavigate(
                    direction = MessageDestinations.MessageList.toMessageDetails,
                    args = MessageDestinations.MessageDetails.Args(
                        messageId = it.value.id
                    )
                )
                is MessageListItemId_AlertId -> controller.safeNavigate(
                    direction = MessageDestinations.MessageList.toAlertDetails,
                    args = MessageDestinations.AlertDetails.Args(
                        alertId = it.value.id,
                    )
                )
                is MessageListItemId_ConversationId -> controller.safeNavigate(
                    direction = MessageDestinations.MessageList.toConversationDetails,
                    args = MessageDestinations.ConversationDetails.Args(
                        conversationId = it.value.id,
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Tag used both to show the confirmation dialog and to identify it.
         */
        private const val DIALOG = "DIALOG"
    }
}
