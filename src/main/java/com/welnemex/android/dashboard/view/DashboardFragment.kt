/*
 * Builds and drives the dashboard screen: a hero area with greeting, avatar and account carousel
 * or inlined account row, a quick-action row, and a recycler of cards rendered by
 * DashboardController. Each DashboardViewState from the view-model flows through render, which
 * picks between the carousel layout and the inlined multipane layout, sizes the hero background,
 * updates paging indicators and pushes data into both Epoxy controllers. User taps come back
 * through listener references handed to the controllers; nearly all of them end in navigateTo, and
 * a few forward to the view-model instead. The scroll offset is kept in persistedScrollY across
 * onPause, onSaveInstanceState and onCreate so render can restore it once. Runnables posted
 * through HandlerUtil for the refresh spinner and scroll restore are cancelled in onDestroyView.
 */
package com.welnemex.android.dashboard.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import arrow.core.right
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyItemSpacingDecorator
import com.airbnb.epoxy.EpoxyVisibilityTracker
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.DisplayAccountType
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountFilterType
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.HandlerUtil
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.NavigationOverride
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.WindowInsetRepositoryProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.getDimensionFromAttr
import com.welnemex.android.common.ui.launchSendFeedback
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setThemedDrawables
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.databinding.DashboardFragmentBinding
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.navigation.AdNavigator
import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.DashboardController
import com.welnemex.android.dashboard.presentation.DashboardViewModel
import com.welnemex.android.dashboard.presentation.DashboardViewModelFactory
import com.welnemex.android.dashboard.presentation.DashboardViewState
import com.welnemex.android.dashboard.presentation.account.AccountItemSpacingDecorator
import com.welnemex.android.dashboard.presentation.account.AccountQuickAction
import com.welnemex.android.dashboard.presentation.account.AccountQuickActionsController
import com.welnemex.android.dashboard.presentation.account.DisplayAccountsViewState
import com.welnemex.android.dashboard.presentation.account.accountModels
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.membertransfer.navigation.MemberTransferDestinations
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.navigation.PaymentsStartDestination
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.android.paymentcard.navigation.TravelNoticesDestinations
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.sync.usecase.SyncUtil
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.view.UserNavigation
import com.welnemex.android.utils.Logs
import com.welnemex.android.zelle.navigation.ZelleActions
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.conversations.conversation.model.ConversationId

/**
 * Dashboard screen for a specific institution and one-off navigation paths from the dashboard.
 *
 * The dashboard is composed of a hero background, a tap/swipe carousel of displayable accounts,
 * an optional account quick action button row and a recycler list of cards.
 *
 * The [DashboardCardViewState]s are supplied by the view-model and rendered by the [DashboardController].
 */
class DashboardFragment(
    dashboardViewModelFactory: () -> DashboardViewModelFactory,
    internal val syncUtil: SyncUtil,
    private val userProfileUtil: UserProfileUtil,
    private val darkModeDetector: () -> Boolean,
    private val adNavigator: AdNavigator,
    private val deepLinkNavigator: DeepLinkNavigator
) : Fragment(R.layout.dashboard_fragment),
    NavigationOverride,
    DashboardCardMenuCallbacks,
    ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Built lazily on first access by calling the supplied factory function and then create(), so
     * the factory is only produced when the view-model is first needed.
     */
    private val viewModel: DashboardViewModel by viewModels { dashboardViewModelFactory().create() }
    /**
     * Binds the inflated dashboard_fragment layout; used only between onViewCreated and
     * onDestroyView.
     */
    private val views: DashboardFragmentBinding by viewBindings(DashboardFragmentBinding::bind)

    /**
     * Computed once per fragment instance from the attached context and shared by the card
     * controller, the quick-actions controller and every layout decision in render.
     */
    private val dashboardDisplayConfiguration: DashboardDisplayConfiguration by lazy {
        calculateDashboardDisplayConfiguration(requireContext())
    }

    /**
     * Lazy, and first touched in onCreate through onRestoreInstanceState, so it outlives
     * individual view instances. Every listener is a reference back into this fragment; the
     * account totals listener drops taps whose type is null, and plugin sync calls SyncUtil.sync
     * directly.
     */
    private val dashboardController: DashboardController by lazy {
        DashboardController(
            context = requireContext(),
            dashboardDisplayConfiguration = dashboardDisplayConfiguration,
            menuClickListener = this::showDashboardCardMenu,
            transactionClickListener = this::showTransactionDetails,
            searchTransactionsClickListener = this::showTransactionSearch,
            showMoreTransactionsClickListener = this::showTransactionSearch,
            addAccountClickListener = this::connectAnAccount,
            locationsClickListener = this::showInstitutionLocations,
            infoClickListener = this::showSupport,
            paymentCardClickListener = this::showPaymentCardDetails,
            travelNoticesClickListener = this::showTravelNotices,
            callClickListener = this::call,
            emailClickListener = this::email,
            togglePaymentCardClickListener = this::onCardToggled,
            accountClickListener = this::showAccountDetails,
            accountTotalsClickListener = { type -> type?.let(this::showAccountTotal) },
            quickActionClickListener = this::onQuickActionClicked,
            makeDepositClickListener = this::startDeposit,
            depositClickListener = this::showDepositDetails,
            depositShowMoreClickListener = this::showDepositList,
            makeAPaymentClickListener = this::startPayment,
            morePaymentsClickListener = this::showPayeeList,
            paymentClickListener = this::showPaymentDetails,
            makeTransferClickListener = this::startTransfer,
            aggregationMakeTransferClickListener = this::startAggregationTransfer,
            transferClickListener = this::showTransferDetails,
            transferShowMoreClickListener = this::showTransferList,
            messageClickListener = this::showMessageDetails,
            alertClickListener = this::showAlertDetails,
            conversationClickListener = this::showConversationDetails,
            showMoreMessagesClickListener = this::showMessageList,
            startMessageClickListener = this::startMessage,
            pluginFrameworkPrimaryActionClickListener = this::pluginFrameworkPrimaryAction,
            pluginSyncListener = syncUtil::sync,
            pluginInternalLinkClickListener = this::pluginInternalLinkClicked,
            pluginDeepLinkNavigationListener = this::pluginDeepLinkClicked,
            retryPluginCardUrlClickListener = this::retryPluginCardUrl,
            adClickListener = this::adClicked,
            darkModeDetector = darkModeDetector
        )
    }

    /**
     * Account mode from the last render; a change in mode clears the carousel before new models
     * are set.
     */
    private var lastAccountMode: DashboardAccountMode? = null
    /**
     * Pending task that stops the pull-to-refresh spinner; kept so a second pull replaces it and
     * onDestroyView can cancel it.
     */
    private var clearRefreshLayoutRunnable: Runnable? = null
    /**
     * Scroll offset waiting to be restored; set in onCreate from saved state or in onPause,
     * consumed by the next render and cleared in onResume.
     */
    private var persistedScrollY: Int? = null
    /**
     * Delayed task from render that applies persistedScrollY; cancelled in onDestroyView.
     */
    private var restoreScrollStateRunnable: Runnable? = null
    /**
     * Created anew in every onViewCreated, so it must not be used before the view exists.
     */
    private lateinit var quickActionsController: AccountQuickActionsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved value is -1 when nothing was pending, and takeIf drops it along with zero: a
        // saved 0 or -1 gives null, so render skips the restore, while 640 gives 640.
        persistedScrollY = savedInstanceState?.getInt(KEY_SCROLL_Y)?.takeIf { it > 0 }
        // Restores the controller's own saved state before any view exists; this is the first
        // access that creates the lazy controller.
        dashboardController.onRestoreInstanceState(savedInstanceState)
        // Carousels get no default snap helper; the accounts list attaches its own PagerSnapHelper.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes -1 when no offset is pending, which onCreate treats the same as no saved value.
        outState.putInt(KEY_SCROLL_Y, persistedScrollY ?: -1)
        dashboardController.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The third argument is passed as false, and the same quick-action handler serves this row
        // and the card controller.
        quickActionsController = AccountQuickActionsController(this.dashboardDisplayConfiguration, this::onQuickActionClicked, false)

        // The configured horizontal spacing sets both guidelines, and the quick-action row and
        // carousel padding below derive from it as well.
        val horizontalSpacing = dashboardDisplayConfiguration.horizontalSpacing
        views.leftGuideline.setGuidelineBegin(horizontalSpacing)
        views.rightGuideline.setGuidelineEnd(horizontalSpacing)

        // Cards are laid out in as many columns as the display configuration allows, and the
        // spacing decorator gets the same column count.
        views.dashboardRecycler.layoutManager = DashboardLayoutManager(
            requireContext(),
            dashboardDisplayConfiguration.dashboardColumnCount
        )
        views.dashboardRecycler.addItemDecoration(
            DashboardSpacingDecorator(
                dashboardColumnCount = dashboardDisplayConfiguration.dashboardColumnCount,
                context = requireContext()
            )
        )
        // Reuses the controller's adapter each time the view is recreated; onDestroyView detaches
        // it again.
        views.dashboardRecycler.adapter = dashboardController.adapter

        // The quick-action row scrolls horizontally, with side padding equal to the guideline
        // spacing and 8 dp between items.
        views.quickActions.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        views.quickActions.adapter = quickActionsController.adapter
        views.quickActions.setPadding(horizontalSpacing, views.quickActions.paddingTop, horizontalSpacing, views.quickActions.paddingBottom)
        views.quickActions.addItemDecoration(EpoxyItemSpacingDecorator(ViewUtil.dipToPixels(requireContext(), 8f).toInt()))

        // A value of 0 stops the Epoxy carousel from forcing item widths to fit a set count, so
        // items keep the widths their models give them.
        views.accountsList.setNumViewsToShowOnScreen(0f)
        // The border handed to AccountItemSpacingDecorator is taken out of the side padding; for
        // example 48 px spacing and a 4 dp border at 2x density (8 px) leaves 40 px of padding on
        // each side.
        val itemBorder = ViewUtil.dipToPixels(requireContext(), 4f).toInt()
        val itemSideSpacing = horizontalSpacing - itemBorder
        views.accountsList.setPadding(Carousel.Padding(itemSideSpacing, 0, itemSideSpacing, 0, 0))
        // Turned off because the carousel sits inside the outer scroll view.
        views.accountsList.isNestedScrollingEnabled = false
        views.accountsList.addItemDecoration(AccountItemSpacingDecorator(itemBorder))
        // Snaps the carousel to one item at a time after a fling or drag.
        PagerSnapHelper().attachToRecyclerView(views.accountsList)
        EpoxyVisibilityTracker().attach(views.accountsList)

        // Both buttons scroll to a page index derived from the dot indicator's state, which
        // PagingDecoration keeps current even when dots are hidden.
        views.previousAccountPage.setOnClickListener { views.accountsList.smoothScrollToPosition(previousAccountPage()) }
        views.nextAccountPage.setOnClickListener { views.accountsList.smoothScrollToPosition(nextAccountPage()) }
        views.viewAllAccountsButton.setOnSingleClickListener { showAccountList() }

        views.swipeRefresh.setProgressBackgroundColorSchemeColor(
            requireContext().getColorIntFromAttr(R.attr.primary_content_background_color)
        )
        views.swipeRefresh.setColorSchemeColors(requireContext().getColorIntFromAttr(R.attr.body_text_theme_color))
        // Focus is cleared before syncing, and any earlier stop task is cancelled so only the most
        // recent pull schedules one.
        views.swipeRefresh.setOnRefreshListener {
            views.scrollView.clearFocus()
            syncUtil.sync()
            clearRefreshLayoutRunnable?.let(HandlerUtil::removeCallbacks)
            // Stops the spinner 500 ms after the pull if it is still showing; nothing in this
            // listener waits for the sync itself to finish.
            clearRefreshLayoutRunnable = Runnable {
                if (views.swipeRefresh.isRefreshing) {
                    clearRefreshLayoutAnimationAndDrawingCache()
                }
            }.also { callbacks -> HandlerUtil.postDelayed(callbacks, REFRESH_ICON_DURATION) }
        }

        views.userAvatar.setOnSingleClickListener {
            // Reads the current state directly when tapped, so the destination follows the latest
            // render rather than the state at setup time.
            if (viewModel.viewState.value.requiresUserProfile) {
                navigateTo(
                    DashboardDestinations.Dashboard.toAggUserProfile,
                    SettingsDestinations.AggUserProfile.Args
                )
            } else {
                navigateTo(
                    DashboardDestinations.Dashboard.toCoreUserProfile,
                    SettingsDestinations.CoreUserProfile.Args
                )
            }
        }

        // The long press always returns true to consume the event; whether it fires is controlled
        // by isLongClickable, which render sets from switchUserEnabled. The context must implement
        // UserNavigation, or the cast throws.
        views.userAvatar.setOnLongClickListener {
            (context as UserNavigation).promptSwitchUser()
            true
        }

        views.organizeButtonText.setThemedDrawables(R.attr.toast_text_color, R.drawable.icon_cards_24)
        views.organizeButton.setOnSingleClickListener { organizeDashboard() }

        // Every scroll updates the toolbar alpha from the clamped scroll offset.
        views.scrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            setToolbarAlpha(scrollViewBoundedScrollY())
        }

        // Views are captured into locals so the decoration lambda refers to them directly instead
        // of looking them up through the binding on each call.
        val dotPagingIndicator = views.dotPagingIndicator
        val numericPagingIndicator = views.numericPagingIndicator
        val previousPageButton = views.previousAccountPage
        val nextPageButton = views.nextAccountPage
        // Keeps the page indicators and paging buttons in sync with the carousel's position.
        views.accountsList.addItemDecoration(
            PagingDecoration { currentPageIndex, totalPages, _ ->
                dotPagingIndicator.currentPageIndex = currentPageIndex
                dotPagingIndicator.totalPages = totalPages
                // Numeric text is one-based; index 2 of 7 pages shows "3/7".
                numericPagingIndicator.text = "${currentPageIndex + 1}/$totalPages"
                // Re-evaluates the arrow visibility each time the page changes.
                renderPagingButtons(dotPagingIndicator, previousPageButton, nextPageButton)
            }
        )

        // State changes go to render; the events observed after it are one-shot navigation or UI
        // signals.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)

        viewModel.navigateToConversationEvent.observe(viewLifecycleOwner) { conversationId ->
            if (conversationId != null) {
                showConversationDetails(conversationId)
            }
        }
        viewModel.navigateToSupportEmail.observe(viewLifecycleOwner) { emailAddress ->
            if (emailAddress != null) {
                email(emailAddress)
            }
        }
        // The Pair's second element becomes the first argument to the web view args and the first
        // element the second.
        viewModel.navigateToJavascriptBridgeWebview.observe(viewLifecycleOwner) { navInfo ->
            if (navInfo != null) {
                navigateTo(
                    DashboardDestinations.Dashboard.toJavascriptBridgeWebview,
                    InstitutionLinkDestinations.JavascriptBridgeWebView.Args(
                        navInfo.second,
                        navInfo.first
                    )
                )
            }
        }
        // Only the Pair's second element is used for the custom tab.
        viewModel.navigateToCustomTab.observe(viewLifecycleOwner) { pair ->
            if (pair != null) {
                navigateTo(
                    DashboardDestinations.Dashboard.toCustomTab,
                    CommonDestinations.CustomTab.Args(pair.second)
                )
            }
        }

        viewModel.invalidateCardManagement.observe(viewLifecycleOwner) {
            // Stores a new timestamp each time the event fires, giving the controller a changed
            // value.
            dashboardController.invalidateCardManagementTimestamp = System.currentTimeMillis()
        }

        viewModel.renderUserAvatar.observe(viewLifecycleOwner) { userId ->
            if (userId != null) {
                // Cancels earlier photo requests for this view before starting a new load, so only
                // the latest user's photo is applied.
                userProfileUtil.cancelProfilePhotoRequests(views.userAvatar)
                userProfileUtil.loadProfilePhoto(userId, views.userAvatar)
            }
        }

        (requireActivity() as WindowInsetRepositoryProvider).windowInsetRepository.insets.observe(viewLifecycleOwner) {
            // The toolbar height is read from the theme's actionBarSize; inset tops are added to
            // it below.
            val toolbarHeight = requireContext().getDimensionFromAttr(R.attr.actionBarSize).toInt()

            // Pushes the greeting below the status bar and toolbar; a 24 px inset and a 56 px
            // toolbar give an 80 px top margin.
            views.greeting.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = it.top + toolbarHeight }

            // The spinner's resting position clears the inset, toolbar and its own diameter plus 8
            // dp; with 24, 56, 40 and 16 px that is 136 px.
            views.swipeRefresh.setProgressViewEndTarget(
                false,
                toolbarHeight + it.top
                        + views.swipeRefresh.run { progressCircleDiameter }
                        + ViewUtil.dipToPixels(requireContext(), 8f).toInt()
            )
        }
    }

    /**
     * Stops the spinner and clears its drawing cache and running animation; called by the delayed
     * task and by onPause.
     */
    private fun clearRefreshLayoutAnimationAndDrawingCache() {
        views.swipeRefresh.isRefreshing = false
        views.swipeRefresh.destroyDrawingCache()
        views.swipeRefresh.clearAnimation()
    }

    /**
     * Runs cleanup for the view being torn down: the scroll listener, pending runnables and the
     * recycler adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        views.scrollView.setOnScrollChangeListener(null)
        clearRefreshLayoutRunnable?.let(HandlerUtil::removeCallbacks)
        restoreScrollStateRunnable?.let(HandlerUtil::removeCallbacks)
        // The controller lives as long as the fragment but the recycler only as long as the view,
        // so the adapter is detached to let the old recycler go.
        views.dashboardRecycler.adapter = null
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs once on the carousel's next layout: the listener removes itself first, then scrolls
        // to the first visible item so the restored carousel lines up on an item boundary.
        views.accountsList.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                views.accountsList.scrollToPosition((views.accountsList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
            }
        })
    }

    /**
     * Buttons that render set to GONE stay hidden; otherwise an end button turns INVISIBLE,
     * keeping its space. On page 0 of 3 previous is invisible and next visible; on page 2 of 3
     * next is invisible.
     */
    private fun renderPagingButtons(dotIndicator: CirclePagingIndicator, previousButton: ImageView, nextButton: ImageView) {
        if (previousButton.visibility != View.GONE) {
            previousButton.visibility = if (dotIndicator.currentPageIndex == 0) View.INVISIBLE else View.VISIBLE
        }
        if (nextButton.visibility != View.GONE) {
            nextButton.visibility = if (dotIndicator.currentPageIndex + 1 == dotIndicator.totalPages) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * Advances one page from the indicator's current index, limited by the total page count; page
     * 0 of 3 gives 1.
     */
    private fun nextAccountPage() = minOf(views.dotPagingIndicator.currentPageIndex + 1, views.dotPagingIndicator.totalPages)

    /**
     * Moves back one page but never below 0; page 0 stays at 0.
     */
    private fun previousAccountPage() = maxOf(views.dotPagingIndicator.currentPageIndex - 1, 0)

    /**
     * Applies a whole view state: toolbar, dialogs, header text, layout choice between the
     * carousel and the inlined row, paging controls, controller data and a one-time scroll
     * restore. Called for every view-state emission and rebinds listeners each time.
     */
    private fun render(state: DashboardViewState) {
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.AlphaToolbar(
                title = state.institutionName.asStringProvider(),
                icon = NavigationIcon.Drawer,
                alpha = scrollViewBoundedScrollY()
            )
        )

        // Passes null instead of a message when showProgressForInstitutionLink is false.
        renderProgressDialog(
            StringProvider.stringProviderForResource(R.string.loading_ellipses).takeIf { state.showProgressForInstitutionLink },
            TAG_PROGRESS
        )
        renderConfirmationDialog(state.confirmationDialogViewState, TAG_CONFIRMATION_DIALOG)

        views.greeting.text = state.userGreeting.provideString(requireContext())
        views.accountSectionTitle.text = state.accountSectionTitle.provideString(requireContext())
        // The organize button shows only when the dashboard no longer uses its default
        // configuration.
        views.organizeButton.isVisible = !state.isDefaultConfig

        val inlinedAccountRow = inlinedAccountRow(state.accountViewState?.displayAccounts)
        // Inlining needs a multipane display and an account row that is not None; with zero or one
        // account on multipane the row moves into the card list, while two or more keep the
        // carousel.
        val canInlineAccountRow = dashboardDisplayConfiguration.isMultipane && !inlinedAccountRow.isNone()
        // Carousel models and their page count are always computed, even when the row is inlined
        // and the carousel is hidden.
        val accounts = accountModels(
            state.accountViewState,
            state.addConnectionEnabled,
            dashboardDisplayConfiguration,
            this::showAccountDetails,
            this::connectAnAccount,
            this::showAccountTotal
        )
        views.heroBackground.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Inlined quick actions take more than one row when there are more of them than the
            // inlined column count; 5 actions and 4 columns choose the multiple-rows guideline.
            val moreThanOneActionRow =
                (state.accountViewState?.quickActions?.size ?: 0) > dashboardDisplayConfiguration.inlinedQuickActionsColumnCount
            bottomToTop = if (canInlineAccountRow) {
                if (moreThanOneActionRow) R.id.inlinedMultipleQuickActionRowsHeroBackgroundGuideline else R.id.inlinedAccountRowHeroBackgroundGuideline
            } else {
                R.id.standardHeroBackgroundGuideline
            }
        }

        // Only the inlined layout gives the card controller an account row and quick actions;
        // otherwise it gets None and null so cards render without them.
        if (canInlineAccountRow) {
            dashboardController.inlinedAccountRow = inlinedAccountRow
            dashboardController.addConnectionEnabled = state.addConnectionEnabled
            dashboardController.quickActions = state.accountViewState?.quickActions
        } else {
            dashboardController.inlinedAccountRow = None.asInlinedAccountRow()
            dashboardController.quickActions = null
        }
        // The carousel and quick-action row are hidden exactly when the account row is inlined.
        views.accountsList.isVisible = !canInlineAccountRow
        views.quickActions.isVisible = !canInlineAccountRow

        val accountPageCount = accounts.totalPages
        // The arrows, view-all button and indicator container appear only with the carousel and
        // more than one page.
        views.previousAccountPage.isVisible = !canInlineAccountRow && accountPageCount > 1
        views.nextAccountPage.isVisible = !canInlineAccountRow && accountPageCount > 1
        views.viewAllAccountsButton.isVisible = !canInlineAccountRow && accountPageCount > 1
        views.accountPagingIndicator.isVisible = !canInlineAccountRow && accountPageCount > 1
        // Dots are used for 2 to 4 pages and numeric text beyond that; 3 pages show dots, 7 show
        // "1/7".
        views.dotPagingIndicator.isVisible = !canInlineAccountRow && accountPageCount in 2..4
        views.numericPagingIndicator.isVisible = !canInlineAccountRow && accountPageCount > 4
        // Must follow the isVisible calls above, because it only adjusts buttons that are not GONE
        // and may turn a visible end button invisible.
        renderPagingButtons(views.dotPagingIndicator, views.previousAccountPage, views.nextAccountPage)

        views.quickActions.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The margin is 28 dp whenever the carousel has more than one page, 0 dp on multipane
            // with a single account column, and 16 dp otherwise.
            topMargin = ViewUtil.dipToPixels(
                requireContext(),
                when {
                    accountPageCount > 1 -> 28f
                    dashboardDisplayConfiguration.isMultipane && dashboardDisplayConfiguration.accountColumnCount == 1 -> 0f
                    else -> 16f
                }
            ).toInt()
        }

        views.accountMenu.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Anchors the account menu to the center guideline when the row is inlined and to the
            // right guideline otherwise.
            rightToRight = if (canInlineAccountRow) R.id.centerGuideline else R.id.rightGuideline
        }
        // The listener captures this state's mode and is replaced on each render so the menu opens
        // with the latest mode.
        views.accountMenu.setOnSingleClickListener {
            showAccountMenu(state.accountViewState?.mode)
        }

        views.userAvatar.isLongClickable = state.switchUserEnabled

        dashboardController.syncStatuses = state.syncStatuses
        // Moving the last card to the right column only applies on multipane displays.
        dashboardController.shiftLastCardToRightColumn = (state.shiftLastPositionRight && dashboardDisplayConfiguration.isMultipane)
        // Assigned after the sync statuses and layout flag so the controller has them when the
        // cards change.
        dashboardController.dashboardCardViewStates = state.dashboardCards
        // Clears the carousel's models when the account mode changes so the new models are not
        // applied on top of the previous mode's list.
        if (lastAccountMode != state.accountViewState?.mode) {
            lastAccountMode = state.accountViewState?.mode
            views.accountsList.clear()
        }
        views.accountsList.setModels(accounts.models)
        quickActionsController.setQuickActions(state.accountViewState?.quickActions.orEmpty())

        // Posts a single restore 200 ms later and clears the field so later renders do not repeat
        // it; the runnable keeps the value it captured.
        persistedScrollY?.let { it ->
            restoreScrollStateRunnable = Runnable { views.scrollView.scrollY = it }
                .also { HandlerUtil.postDelayed(it, 200) }
            persistedScrollY = null
        }
    }

    /**
     * Chooses what the card list shows in place of the carousel, by the same rule for each account
     * shape: none listed gives EmptyView, exactly one gives that item, and two or more or a null
     * state give None.
     */
    private fun inlinedAccountRow(accounts: DisplayAccountsViewState?): InlinedAccountRow {
        return when (accounts) {
            null -> None.asInlinedAccountRow()
            is DisplayAccountsViewState.Compact -> {
                when (accounts.accounts.size) {
                    0 -> EmptyView.asInlinedAccountRow()
                    1 -> accounts.accounts.first().asInlinedAccountRow()
                    else -> None.asInlinedAccountRow()
                }
            }
            is DisplayAccountsViewState.Expanded -> {
                when (accounts.accounts.size) {
                    0 -> EmptyView.asInlinedAccountRow()
                    1 -> accounts.accounts.first().asInlinedAccountRow()
                    else -> None.asInlinedAccountRow()
                }
            }
            is DisplayAccountsViewState.Totals -> {
                when (accounts.totals.size) {
                    0 -> EmptyView.asInlinedAccountRow()
                    1 -> accounts.totals.first().asInlinedAccountRow()
                    else -> None.asInlinedAccountRow()
                }
            }
        }
    }

    /**
     * Each time the screen returns it marks the dashboard in the drawer, hides the activity
     * background image and re-applies the toolbar alpha for the current scroll.
     */
    override fun onResume() {
        super.onResume()
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(SelectableNavigationItem.Dashboard)
        (requireActivity() as BackgroundImageCallbacks).hideBackgroundImage()
        setToolbarAlpha(scrollViewBoundedScrollY())
        // The offset captured in onPause is only needed until the view is shown again.
        persistedScrollY = null
    }

    override fun onPause() {
        // Captures the offset before the view may be saved, so onSaveInstanceState writes it and a
        // recreated fragment can restore it.
        persistedScrollY = views.scrollView.scrollY
        // The spinner is stopped on pause.
        clearRefreshLayoutAnimationAndDrawingCache()
        super.onPause()
    }

    /**
     * Clamps the scroll offset to 0..255 for use as the toolbar alpha; -10 gives 0, 100 gives 100,
     * 400 gives 255.
     */
    private fun scrollViewBoundedScrollY() = views.scrollView.scrollY.coerceAtLeast(0).coerceAtMost(255)

    /**
     * Takes the title from the view-model's current state, so it can run between renders, such as
     * on scroll or resume.
     */
    private fun setToolbarAlpha(alpha: Int) {
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.AlphaToolbar(
                title = viewModel.viewState.value.institutionName.asStringProvider(),
                icon = NavigationIcon.Drawer,
                alpha = alpha
            )
        )
    }

    /**
     * Created through the child fragment factory and defaults to AUTO when no mode is known; it is
     * shown with the same tag as the card menus.
     */
    internal fun showAccountMenu(currentMode: DashboardAccountMode?) {
        (childFragmentManager.fragmentFactory
            .instantiate(requireActivity().classLoader, AccountMenuDialogFragment::class.java.name) as AccountMenuDialogFragment)
            .withMode(currentMode ?: DashboardAccountMode.AUTO, viewModel.viewState.value.isDefaultConfig)
            .show(childFragmentManager, TAG_MENU_BOTTOM_SHEET)
    }

    /**
     * Picks a menu fragment from the card type; Ad, Loading and Support cards have no menu, so the
     * tap does nothing. Menus are created through the child fragment factory and receive the
     * card's config and whether the dashboard uses its default configuration.
     */
    private fun showDashboardCardMenu(cardViewState: DashboardCardViewState) {
        val classLoader = requireActivity().classLoader
        val menuFragment: DashboardCardMenuDialogFragment? = when (cardViewState) {
            is DashboardCardViewState.CardManagement -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, CardManagementCardMenuDialogFragment::class.java.name) as CardManagementCardMenuDialogFragment
            }

            is DashboardCardViewState.Messages -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, MessageCardMenuDialogFragment::class.java.name) as MessageCardMenuDialogFragment
            }

            is DashboardCardViewState.Payments -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, PaymentCardMenuDialogFragment::class.java.name) as PaymentCardMenuDialogFragment
            }

            is DashboardCardViewState.RemoteDeposits -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, RemoteDepositCardMenuDialogFragment::class.java.name) as RemoteDepositCardMenuDialogFragment
            }

            is DashboardCardViewState.Ad,
            is DashboardCardViewState.Loading,
            is DashboardCardViewState.Support -> null

            is DashboardCardViewState.PluginFramework -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, PluginFrameworkCardMenuDialogFragment::class.java.name) as PluginFrameworkCardMenuDialogFragment
            }

            is DashboardCardViewState.Transactions -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, TransactionCardMenuDialogFragment::class.java.name) as TransactionCardMenuDialogFragment
            }

            is DashboardCardViewState.Transfers -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, TransferCardMenuDialogFragment::class.java.name) as TransferCardMenuDialogFragment
            }

            is DashboardCardViewState.AggregationTransfers -> {
                childFragmentManager.fragmentFactory.instantiate(classLoader, AggregationTransferCardMenuDialogFragment::class.java.name) as AggregationTransferCardMenuDialogFragment
            }
        }
        menuFragment?.withCardConfig(cardViewState.config, viewModel.viewState.value.isDefaultConfig)
            ?.show(childFragmentManager, TAG_MENU_BOTTOM_SHEET)
    }

    /**
     * Menu callbacks are answered with the view-model's own live data and events, so the menu
     * sheets observe the same state as this screen.
     */
    override fun dismiss(): SingleLiveEvent<Unit> = viewModel.dismissCardMenuSheet

    override fun showUpdateError(): SingleLiveEvent<DashboardConfiguration> = viewModel.showErrorSnackbarForFailedConfiguration

    override fun onRetryUpdateConfiguration(updatedDashboardConfiguration: DashboardConfiguration) {
        viewModel.onRetryUpdateConfiguration(updatedDashboardConfiguration)
    }

    override fun isUpdatingConfiguration(): NonNullMutableLiveData<Boolean> = viewModel.isUpdatingConfiguration

    override fun onAccountModeSelected(mode: DashboardAccountMode) {
        viewModel.onAccountModeSelected(mode)
    }

    override fun onCardSizeSelected(id: DashboardCardId, size: DashboardCardSize) {
        viewModel.onCardSizeSelected(id, size)
    }

    /**
     * The navigation and action overrides below all come from the menu callbacks; most of them
     * navigate, and startMessage goes through the view-model.
     */
    override fun organizeDashboard() {
        navigateTo(
            DashboardDestinations.Dashboard.toOrganizeDashboard,
            DashboardDestinations.OrganizeDashboardFlow.Args
        )
    }

    override fun openAnAccount() {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountProcessContainer,
            AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.OPEN_ACCOUNT)
        )
    }

    override fun connectAnAccount() {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountProcessContainer,
            AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.ADD_CONNECTION)
        )
    }

    override fun newAddInstitutionFlow() {
        navigateTo(
            DashboardDestinations.Dashboard.toAddAccountFlow,
            InstitutionDestinations.AddAccountLandingPage.Args
        )
    }

    override fun organizeAccounts() {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountReorder,
            AccountDestinations.AccountReorder.Args
        )
    }

    override fun showTransactionSearch() {
        navigateTo(
            DashboardDestinations.Dashboard.toTransactionSearch,
            TransactionDestinations.TransactionSearchList.Args()
        )
    }

    override fun startMessage() {
        // Message sending starts in the view-model; the fragment opens no screen here.
        viewModel.onSendMessage()
    }

    override fun showTravelNotices() {
        navigateTo(
            DashboardDestinations.Dashboard.toTravelNotices,
            TravelNoticesDestinations.TravelNotices.Args
        )
    }

    /**
     * Maps every quick action to its handler; member transfers carry an optional institution link.
     */
    private fun onQuickActionClicked(quickAction: AccountQuickAction) {
        when (quickAction) {
            // Aggregation transfers and plain transfers open the same transfer container with the
            // same empty entry point.
            AccountQuickAction.AggregationTransfer -> startAggregationTransfer()
            AccountQuickAction.Transfer -> startTransfer()
            AccountQuickAction.Deposit -> startDeposit()
            AccountQuickAction.Pay -> startPayment()
            AccountQuickAction.Message -> startMessage()
            AccountQuickAction.Zelle -> startZellePayment()
            is AccountQuickAction.MemberTransfer -> startMemberTransfer(quickAction.link)
            is AccountQuickAction.Documents -> startDocuments()
        }
    }

    private fun call(phoneNumber: String) {
        requireContext().callPhoneNumber(phoneNumber)
    }

    private fun email(emailAddress: String) {
        requireContext().launchSendFeedback(emailAddress.split(","), "".right())
    }

    private fun showInstitutionLocations() {
        navigateTo(
            DashboardDestinations.Dashboard.toLocations,
            InstitutionDestinations.Locations.Args
        )
    }

    private fun showSupport() {
        navigateTo(
            DashboardDestinations.Dashboard.toSupport,
            InstitutionDestinations.Support.Args
        )
    }

    private fun showTransactionDetails(transactionId: TransactionId, accountId: AccountId) {
        navigateTo(
            DashboardDestinations.Dashboard.toTransactionDetails,
            TransactionDestinations.TransactionDetails.Args(
                accountId = accountId.id,
                transactionId = transactionId.id
            )
        )
    }

    private fun showPaymentCardDetails(accountId: AccountId, cardId: CardId) {
        navigateTo(
            DashboardDestinations.Dashboard.toCardDetails,
            PaymentCardDestinations.CardDetails.Args(accountId = accountId.id, cardId = cardId.id)
        )
    }

    /**
     * Returns after logging when no deposit provider is known. DEFAULT and VERTIFI share the
     * deposit container with account selection turned on, while ENSENTA has its own flow.
     */
    private fun startDeposit() {
        val rdcProvider = viewModel.viewState.value.rdcProvider
        if (rdcProvider == null) {
            Logs.logMessage("No RDC provider available. Unable to start a deposit.")
            return
        }
        when (rdcProvider) {
            RdcProvider.DEFAULT,
            RdcProvider.VERTIFI -> {
                navigateTo(
                    DashboardDestinations.Dashboard.toDepositProcessContainer,
                    DepositDestinations.DepositProcessContainer.Args(selectAccountMode = true)
                )
            }

            RdcProvider.ENSENTA -> {
                navigateTo(
                    DashboardDestinations.Dashboard.toEnsenta,
                    EnsentaDestinations.EnsentaDepositFlow.Args
                )
            }
        }
    }

    /**
     * Deposit details, the deposit list and new deposits all use the same container, told apart
     * only by their arguments.
     */
    private fun showDepositDetails(depositId: DepositId) {
        navigateTo(
            DashboardDestinations.Dashboard.toDepositProcessContainer,
            DepositDestinations.DepositProcessContainer.Args(selectedDepositId = depositId.id)
        )
    }

    private fun showDepositList() {
        navigateTo(
            DashboardDestinations.Dashboard.toDepositProcessContainer,
            DepositDestinations.DepositProcessContainer.Args()
        )
    }

    /**
     * Payee list, payment details and new payments share the payments destination with different
     * start points.
     */
    private fun showPayeeList() {
        navigateTo(
            DashboardDestinations.Dashboard.toPayments,
            PaymentDestinations.Payments.Args(PaymentsStartDestination.PaymentsLanding)
        )
    }

    private fun showPaymentDetails(paymentId: PaymentId) {
        navigateTo(
            DashboardDestinations.Dashboard.toPayments,
            PaymentDestinations.Payments.Args(PaymentsStartDestination.PaymentDetails(paymentId.id))
        )
    }

    private fun startPayment() {
        navigateTo(
            DashboardDestinations.Dashboard.toPayments,
            PaymentDestinations.Payments.Args(PaymentsStartDestination.PaymentProcess())
        )
    }

    private fun startAggregationTransfer() {
        navigateTo(
            DashboardDestinations.Dashboard.toTransferProcessContainer,
            TransferDestinations.TransferProcessContainer.Args(TransferEntryPoint.fromNothing())
        )
    }

    private fun startTransfer() {
        navigateTo(
            DashboardDestinations.Dashboard.toTransferProcessContainer,
            TransferDestinations.TransferProcessContainer.Args(TransferEntryPoint.fromNothing())
        )
    }

    /**
     * Transfer details start the container from a transfer id; the list opens it with default
     * arguments.
     */
    private fun showTransferDetails(transferId: TransferId) {
        navigateTo(
            DashboardDestinations.Dashboard.toTransferProcessContainer,
            TransferDestinations.TransferProcessContainer.Args(TransferEntryPoint.fromTransfer(transferId.id))
        )
    }

    private fun showTransferList() {
        navigateTo(
            DashboardDestinations.Dashboard.toTransferProcessContainer,
            TransferDestinations.TransferProcessContainer.Args()
        )
    }

    private fun showAccountDetails(accountId: AccountId) {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountDetails,
            AccountDestinations.AccountDetails.Args(accountId.id)
        )
    }

    /**
     * Each display account type maps to the account filter of the same name; the when has no else,
     * so a new type must be added here.
     */
    private fun showAccountTotal(type: DisplayAccountType) {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountList,
            AccountDestinations.AccountList.Args(
                when (type) {
                    DisplayAccountType.CASH -> AccountFilterType.CASH
                    DisplayAccountType.CREDIT -> AccountFilterType.CREDIT
                    DisplayAccountType.BORROWED -> AccountFilterType.BORROWED
                    DisplayAccountType.INVESTMENTS -> AccountFilterType.INVESTMENTS
                }
            )
        )
    }

    private fun onCardToggled(cardId: CardId, cardType: CardType, isCurrentlyActive: Boolean) {
        viewModel.onCardToggled(cardId, cardType, isCurrentlyActive)
    }

    /**
     * Opens the account list without a filter, unlike showAccountTotal.
     */
    private fun showAccountList() {
        navigateTo(
            DashboardDestinations.Dashboard.toAccountList,
            AccountDestinations.AccountList.Args()
        )
    }

    private fun startZellePayment() {
        // This is the only navigation in the fragment wrapped in NavigationDebounce.
        NavigationDebounce.debounce {
            navigateTo(
                DashboardDestinations.Dashboard.toZelle,
                ZelleDestinations.MainFlow.Args(
                    actions = ZelleActions.showAllActions()
                )
            )
        }
    }

    /**
     * With no link the member transfer screen opens; with a link the view-model handles it and no
     * navigation happens here.
     */
    private fun startMemberTransfer(institutionLink: InstitutionLink?) {
        if (institutionLink == null) {
            navigateTo(
                DashboardDestinations.Dashboard.toMemberTransfers,
                MemberTransferDestinations.MemberTransfer.Args
            )
        } else {
            viewModel.onInstitutionLinkSelected(institutionLink)
        }
    }

    private fun startDocuments() {
        navigateTo(
            DashboardDestinations.Dashboard.toDocuments,
            DocumentDestinations.Documents.Args()
        )
    }

    private fun showMessageDetails(messageId: MessageId) {
        navigateTo(
            DashboardDestinations.Dashboard.toMessageDetails,
            MessageDestinations.MessageDetails.Args(messageId.id)
        )
    }

    private fun showAlertDetails(alertId: AlertId) {
        navigateTo(
            DashboardDestinations.Dashboard.toAlertDetails,
            MessageDestinations.AlertDetails.Args(alertId.id)
        )
    }

    private fun showConversationDetails(conversationId: ConversationId) {
        navigateTo(
            DashboardDestinations.Dashboard.toConversationDetails,
            MessageDestinations.ConversationDetails.Args(conversationId.id)
        )
    }

    private fun showMessageList() {
        navigateTo(
            DashboardDestinations.Dashboard.toMessagesList,
            MessageDestinations.MessageList.Args
        )
    }

    /**
     * The plugin card destination takes either an institution link id or a URL; this path passes
     * the link id with a null URL.
     */
    private fun pluginFrameworkPrimaryAction(title: String, institutionLinkId: String) {
        navigateTo(
            DashboardDestinations.Dashboard.toPluginCard,
            DashboardDestinations.PluginCardAction.Args(title, institutionLinkId, null)
        )
    }

    private fun retryPluginCardUrl() {
        viewModel.getNewPluginUrl()
    }

    /**
     * The internal-link path passes the URL with a null link id, the reverse of the primary
     * action.
     */
    private fun pluginInternalLinkClicked(title: String, url: String) {
        navigateTo(
            DashboardDestinations.Dashboard.toPluginCard,
            DashboardDestinations.PluginCardAction.Args(title, null, url)
        )
    }

    private fun pluginDeepLinkClicked(deepLink: DeepLink) {
        deepLinkNavigator.navigateToDeeplink(this, deepLink)
    }

    /**
     * The ad destination opens first; the click-through is reported only when the ad has an
     * identifier.
     */
    private fun adClicked(url: String, adInstanceIdentifier: String?) {
        adNavigator.navigateToAd(this, url)
        if (adInstanceIdentifier != null) {
            viewModel.reportAdClickthrough(adInstanceIdentifier)
        }
    }

    /**
     * Every direct navigation in this fragment goes through here with a nav action id and
     * parcelable arguments.
     */
    private fun navigateTo(actionId: Int, args: Parcelable) {
        findNavController().safeNavigate(actionId, args)
    }

    /**
     * Returning false leaves up-navigation to the default handling.
     */
    override fun navigateUp() = false

    /**
     * Back from the dashboard finishes the activity and reports the event as consumed.
     */
    override fun navigateBack(): Boolean {
        requireActivity().finish()
        return true
    }

    /**
     * The dialog tag is ignored; every click is handled as coming from the single confirmation
     * dialog rendered here.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    private companion object {

        /**
         * Bundle key for the saved scroll offset; the stored value is -1 when nothing was pending.
         */
        private const val KEY_SCROLL_Y = "Dashboard Scroll Y"

        /**
         * How long after a pull the spinner is forced off if still refreshing.
         */
        private const val REFRESH_ICON_DURATION: Long = 500 //ms

        /**
         * Fragment tags for the confirmation dialog, the shared menu bottom sheet and the progress
         * dialog; the account menu and every card menu use the same menu tag.
         */
        internal const val TAG_CONFIRMATION_DIALOG = "DashboardConfirmationDialog"
        internal const val TAG_MENU_BOTTOM_SHEET = "DashboardCardMenuBottomSheet"
        internal const val TAG_PROGRESS = "DashboardProgressDialog"
    }
}
