/*
 * Builds the signed-in main screen in onCreate: the toolbar, the drawer list and footer, and the
 * root navigation graph. It then wires the drawer view model's events and the toolbar view model's
 * configuration into views, dialogs and navigation. The toolbar view model drives the bar's look:
 * destination changes reset it, screens update it through ToolbarCallbacks, and renderToolbar
 * draws each configuration. Deep links travel as tokens into a companion map and are taken once by
 * consumeDeepLink. Recovery links opened from outside remove the current profile. Most callbacks
 * read lateinit fields that onCreate assigns after its signed-in check.
 */
package com.welnemex.grip.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.R as AppCompatR
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.widget.doAfterTextChanged
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrow.core.Either
import com.welnemex.android.auth.twofactor.TwoFactorUnauthorizedUserCallback
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.ToolbarViewModel
import com.welnemex.android.common.ui.WindowInsetRepository
import com.welnemex.android.common.ui.WindowInsetRepositoryProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.deeplink.DeepLink
import com.welnemex.android.deeplink.parseSignInDeepLink
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.user.view.UserNavigation
import com.welnemex.grip.R
import com.welnemex.grip.appreview.AppReviewViewModel
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.institution.cardselection.InstitutionLinkCardSelectionViewModel
import com.welnemex.grip.navigation.drawer.NavigationDrawerController
import com.welnemex.grip.navigation.drawer.NavigationDrawerUserFooterView
import com.welnemex.grip.navigation.drawer.NavigationDrawerViewModel
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.navigation.dsl.appNavigation
import com.welnemex.grip.signout.SignOutFragment
import com.welnemex.grip.signout.SignOutViewModel
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The signed-in user's main screen: the toolbar, the navigation drawer and the root navigation
 * graph. While nobody is signed in it hands over to SignInActivity; while a passcode check is
 * pending it shows PasscodeActivity on top.
 */
class MainActivity : BaseActivity(),
    NavigationDrawerCallbacks,
    ToolbarCallbacks,
    BaseNavigationFragmentCallbacks,
    SettingsListFragment.Callbacks,
    TwoFactorUnauthorizedUserCallback,
    BackgroundImageCallbacks,
    WindowInsetRepositoryProvider,
    UserNavigation {

    private val toolbarModel: ToolbarViewModel by viewModels()

    override val windowInsetRepository by lazy { WindowInsetRepository(window.decorView) }

    /**
     * These are assigned in onCreate only after the signed-in check, so reading them before then
     * throws.
     */
    private lateinit var navigationDrawerViewModel: NavigationDrawerViewModel
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var navController: NavController

    /**
     * The click lambda reads navigationDrawerViewModel only when an item is clicked, by which time
     * onCreate has assigned it.
     */
    private val navigationDrawerController = NavigationDrawerController { navigationObject ->
        navigationDrawerViewModel.onClickNavigationObject(navigationObject, this)
    }

    private val signOutViewModel: SignOutViewModel by viewModels { activityComponent.signOutViewModelFactory.create() }

    /**
     * The sign-out screen comes from its view model's factory; any other fragment from the app's.
     */
    override fun fragmentFactory(): FragmentFactory {
        // The returned factory builds SignOutFragment with the sign-out view model factory passed
        // to its constructor, and hands every other class name to the app's factory.
        val appFragments = activityComponent.welnemexMobileFragmentFactory
        return object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == SignOutFragment::class.java.name) SignOutFragment(activityComponent.signOutViewModelFactory)
                else appFragments.instantiate(classLoader, className)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On first creation, a recovery link in the intent is handled instead of opening sign-in;
        // after recreation, sign-in always opens. Returning before setContentView leaves every
        // lateinit field unset.
        if (!isActiveUserSignedIn()) {
            if (savedInstanceState != null || !consumeRecoveryLink(intent)) startActivity(SignInActivity.generateStartIntent(this))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        toolbar.setNavigationOnClickListener { onToolbarNavigation() }

        findViewById<RecyclerView>(R.id.navigation_drawer_list).apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = navigationDrawerController.adapter
        }

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // This navigator is registered before the graph is built, because building the graph looks
        // up each destination's navigator by type.
        navController.navigatorProvider.addNavigator(
            CustomTabNavigator(this, getColorIntFromAttr(R.attr.toolbar_color), R.style.AppTheme_Dialog, R.string.oops_something_went_wrong_on_our_end_please_try_again_later, R.string.ok)
        )
        val isTablet = resources.getBoolean(R.bool.is_tablet_view)
        // The start destination depends on the tablet flag read from a boolean resource.
        val graph = navController.createGraph(AppDestinations.id, AppDestinations.startDestination(isTablet)) {
            appNavigation(isTablet)
        }
        navController.graph = graph

        navigationDrawerViewModel = activityComponent.navigationDrawerViewModelFactory.create(this)
        val userFooter = findViewById<NavigationDrawerUserFooterView>(R.id.navigation_drawer_user_footer)
        userFooter.footerClickListener = navigationDrawerViewModel::onClickUserFooter
        userFooter.navigationObjectClickListener = { navigationDrawerViewModel.onClickNavigationObject(it, this) }
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) = navigationDrawerViewModel.onDrawerClosed()
        })
        navigationDrawerViewModel.viewState.observe(this) { state ->
            navigationDrawerController.data = state
            userFooter.render(state, activityComponent.userProfileUtil)
        }
        navigationDrawerViewModel.navigation.observeWith(this, R.id.nav_host_fragment)
        // The URL is opened outside the app by whatever handles it, and the title is ignored.
        navigationDrawerViewModel.launchInstitutionLinkUrl.observe(this) { (_, url) ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        // The URL is opened inside the app in the JavaScript bridge web view, with the title
        // passed along.
        navigationDrawerViewModel.navigateToInstitutionLinkUrl.observe(this) { (title, url) ->
            navController.safeNavigate(
                NavDslDirection(AppDestinations.toJavascriptBridgeWebView, InstitutionLinkDestinations.JavascriptBridgeWebView.Args(url, title))
            )
        }
        navigationDrawerViewModel.navigateToCardSelectionForInstitutionLink.observe(this) { (link, cards) -> showCardSelection(link, cards) }
        // Attachments the server refused are named once, as they fail.
        navigationDrawerViewModel.showFailedAttachmentUploads.observe(this) { attachments ->
            AlertDialog.Builder(this)
                .setTitle(R.string.navigation_drawer_upload_failed_title)
                .setMessage(attachments.joinToString("\n") { it.filename })
                .setPositiveButton(R.string.navigation_drawer_dialog_ok, null)
                .show()
        }
        val searchField = findViewById<EditText>(R.id.toolbar_search)
        // Each edit of the search field is pushed to the toolbar view model as the current search
        // text.
        searchField.doAfterTextChanged { toolbarModel.onSearchTextChanged(it.toString()) }
        // A screen that sets no toolbar of its own shows no title left from the one before it.
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            if (destination !is FragmentNavigator.Destination) return@addOnDestinationChangedListener
            // For example, on the start screen the previous entry is null, so the drawer icon
            // shows; one screen deeper shows the up arrow.
            val icon = if (controller.previousBackStackEntry == null) NavigationIcon.Drawer else NavigationIcon.UpArrow
            toolbarModel.updateToolbarConfiguration(ToolbarConfiguration.Standard(title = "".asStringProvider(), navigationIcon = icon))
        }
        // Every new configuration redraws the toolbar and the search field.
        toolbarModel.configuration.observe(this) { configuration -> renderToolbar(toolbar, searchField, configuration) }

        // Asks once for a review of the app, after enough successful payments.
        val appReview = ViewModelProvider(this, activityComponent.appReviewViewModelFactory)[AppReviewViewModel::class.java]
        appReview.showReviewPrompt.observe(this) { showReviewPrompt(appReview) }

        // Shows the progress and errors of a sign-out.
        if (savedInstanceState == null) {
            // The fragment is added only on first creation; after recreation the fragment manager
            // restores it under the same tag, so no second copy is added.
            supportFragmentManager.beginTransaction().add(SignOutFragment::class.java, null, TAG_SIGN_OUT).commit()
        }
        gripApplication.onMainActivityCreate()
        // This also runs on recreation, but the token was removed from the map the first time, so
        // a link navigates only once.
        consumeDeepLink(intent)
        // The recovery link is handled only on fresh creation, so recreating the activity does not
        // remove a profile a second time.
        if (savedInstanceState == null) consumeRecoveryLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so coming back to the activity can ask for the passcode
        // again.
        if (gripApplication.requireUserComponent().passcodeManager.shouldCheckForPasscode()) {
            startActivity(PasscodeActivity.createIntent(this))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An activity that is already running may receive a deep link or a recovery link this way.
        consumeDeepLink(intent)
        consumeRecoveryLink(intent)
    }

    /**
     * Signed in means an active user exists and its user id is defined.
     */
    private fun isActiveUserSignedIn(): Boolean =
        gripApplication.userManager().activeUser.exists { it.userId().isDefined() }

    private fun consumeDeepLink(intent: Intent) {
        // remove both reads the link and forgets it, so an intent whose token was already taken,
        // or whose entry no longer exists, does nothing.
        val deepLink = intent.getStringExtra(EXTRA_DEEP_LINK)?.let { pendingDeepLinks.remove(it) } ?: return
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Pending fragment transactions are run first so the primary navigation fragment is the
        // one showing; if there is none, the host itself is used.
        navHostFragment.childFragmentManager.executePendingTransactions()
        val current = navHostFragment.childFragmentManager.primaryNavigationFragment ?: navHostFragment
        activityComponent.deepLinkNavigator.navigateToDeeplink(current, deepLink)
    }

    /** Asks which card the link opens for, then opens the link the card's selection fetches. */
    private fun showCardSelection(link: InstitutionLink, cards: List<InstitutionLinkCard>) {
        val factory = activityComponent.institutionLinkCardSelectionViewModelFactory.create(link.id, cards)
        // The view model is keyed by the link's id, so each link gets its own instance, which
        // survives recreation.
        val cardSelection = ViewModelProvider(this, factory)[link.id.id, InstitutionLinkCardSelectionViewModel::class.java]
        // Dropping earlier observers first stops a second showing for the same link from opening
        // the URL twice.
        cardSelection.launchInstitutionLinkUrl.removeObservers(this)
        cardSelection.launchInstitutionLinkUrl.observe(this) { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        AlertDialog.Builder(this)
            .setTitle(link.title)
            .setItems(cards.map { it.cardNumber }.toTypedArray()) { _, which -> cardSelection.onCardSelected(cards[which].accountId) }
            .show()
    }

    /** The plainest review prompt: the store's review service is not here, so it opens the app's store page. */
    private fun showReviewPrompt(appReview: AppReviewViewModel) {
        AlertDialog.Builder(this)
            .setTitle(R.string.app_review_title)
            .setMessage(R.string.app_review_message)
            .setPositiveButton(R.string.app_review_rate) { _, _ ->
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            }
            .setNegativeButton(R.string.app_review_not_now, null)
            .show()
        // The prompt is reported as shown as soon as the dialog opens, whichever button is pressed
        // afterwards.
        appReview.onReviewPromptShown()
    }

    private fun renderToolbar(toolbar: Toolbar, searchField: EditText, configuration: ToolbarConfiguration) {
        // Only Standard and AlphaToolbar carry a title; the search configuration shows the search
        // field instead.
        toolbar.title = when (configuration) {
            is ToolbarConfiguration.Standard -> configuration.title.provideString(this)
            is ToolbarConfiguration.AlphaToolbar -> configuration.title.provideString(this)
            is ToolbarConfiguration.Search -> null
        }
        // Subtitle and elevation exist only on Standard; every other kind gets no subtitle and an
        // elevation of 0.
        val standard = configuration as? ToolbarConfiguration.Standard
        toolbar.subtitle = standard?.subTitle?.provideString(this)
        toolbar.elevation = standard?.elevationDimenResId?.let { resources.getDimension(it) } ?: 0f
        // mutate keeps the alpha change from reaching other users of the same background drawable;
        // 255 means fully opaque.
        toolbar.background.mutate().alpha = (configuration as? ToolbarConfiguration.AlphaToolbar)?.alpha ?: 255
        // A screen whose bar fades in as it scrolls lies under the bar; any other below it.
        findViewById<View>(R.id.nav_host_fragment).updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = if (configuration is ToolbarConfiguration.AlphaToolbar) 0 else toolbar.layoutParams.height
        }
        val search = configuration as? ToolbarConfiguration.Search
        searchField.isVisible = search != null
        if (search != null) {
            searchField.hint = search.titleProvider.provideString(this)
            // Text already in the view model wins over the configuration's starting query.
            val query = toolbarModel.searchText.value ?: search.startingSearchQuery
            // Setting only changed text avoids firing doAfterTextChanged again and resetting the
            // cursor when nothing changed.
            if (searchField.text.toString() != query) searchField.setText(query)
        }
        val color = getColorIntFromAttr(R.attr.toolbar_title_color)
        toolbar.navigationIcon = when (configuration.navigationIcon) {
            // DrawerArrowDrawable draws the drawer icon at progress 0 and the back arrow at
            // progress 1.
            NavigationIcon.Drawer -> DrawerArrowDrawable(this).apply { this.color = color }
            NavigationIcon.UpArrow -> DrawerArrowDrawable(this).apply { this.color = color; progress = 1f }
            NavigationIcon.Cancel -> AppCompatResources.getDrawable(this, AppCompatR.drawable.abc_ic_clear_material)?.mutate()?.apply { setTint(color) }
        }
        // The spoken description follows the icon chosen above.
        toolbar.navigationContentDescription = getString(
            when (configuration.navigationIcon) {
                NavigationIcon.Drawer -> R.string.toolbar_open_navigation_drawer
                NavigationIcon.UpArrow -> AppCompatR.string.abc_action_bar_up_description
                NavigationIcon.Cancel -> R.string.cancel
            }
        )
    }

    /**
     * A recovery link opened from outside the app takes this profile off the device and starts the
     * recovery it links to in a new one.
     */
    private fun consumeRecoveryLink(intent: Intent): Boolean {
        // An intent reopened from recent apps is not acted on again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return false
        // Only data that parses as a sign-in link counts; anything else leaves the profile alone.
        val link = intent.data?.let(::parseSignInDeepLink)?.orNull() ?: return false
        // A signed-in profile is deleted through the sign-out view model; otherwise any remaining
        // active id is removed directly. Both paths carry the link that recovery starts from.
        if (isActiveUserSignedIn()) {
            signOutViewModel.deleteUser(reason = SignOutReason.SignOut, deepLink = Either.Left(link))
        } else {
            gripApplication.userManager().activeUserId.orNull()?.let { gripApplication.removeUser(it, SignOutReason.SignOut, Either.Left(link)) }
        }
        // This returns true even when no profile was found to remove, so onCreate then finishes
        // without opening sign-in.
        return true
    }

    private fun onToolbarNavigation() {
        val current = supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
            ?.childFragmentManager?.primaryNavigationFragment
        // The order matters. A drawer icon opens the drawer. Otherwise the current screen handles
        // up itself if it can, then the back stack is popped, and with nothing to pop the drawer
        // opens.
        when {
            toolbarModel.configuration.value?.navigationIcon == NavigationIcon.Drawer -> drawerLayout.openDrawer(GravityCompat.START)
            current is BaseFragment -> current.handleOnUpPress()
            navController.previousBackStackEntry != null -> navigateToPreviousScreen()
            else -> drawerLayout.openDrawer(GravityCompat.START)
        }
    }

    // NavigationDrawerCallbacks

    /**
     * Drawer items navigate with the NavController of the root graph.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> navigate(navigationObject: SelectableNavigationDrawerListObject<T>) {
        // T is taken to be NavController without a check.
        navigationObject.navigator(navController as T)
    }

    override fun openNavigationDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    override fun isNavigationDrawerOpen(): Boolean = drawerLayout.isDrawerOpen(GravityCompat.START)

    override fun openDevOptions() {
        navController.navigate(AppDestinations.toDeveloperOptions)
    }

    override fun closeNavigationDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    override fun setHighlightedNavigationDrawerItem(selectedNavigationItem: SelectableNavigationItem) {
        navigationDrawerViewModel.setSelectedItem(selectedNavigationItem)
    }

    override fun setNavigationDrawerLocked(locked: Boolean) {
        // A locked drawer stays closed and cannot be swiped open.
        drawerLayout.setDrawerLockMode(
            if (locked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED,
        )
    }

    // ToolbarCallbacks

    override fun getToolbarViewModel(): ToolbarViewModel = toolbarModel

    override fun setToolbarNavigationFocusable(focusable: Boolean) {
        findViewById<Toolbar>(R.id.toolbar).isFocusable = focusable
    }

    // SettingsListFragment.Callbacks

    override fun onSignOut() = signOutActiveUser(SignOutReason.SignOut)

    override fun onSwitchUser() = gripApplication.switchUser()

    override fun onAddUser() = gripApplication.addUser()

    override fun onOpenDeveloperOptions() = openDevOptions()

    // UserNavigation: the same switch-profile and add-profile actions as Settings'.

    override fun promptSwitchUser() = onSwitchUser()

    override fun addUser() = onAddUser()

    // TwoFactorUnauthorizedUserCallback

    override fun onTwoFactorUnauthorizedUser() = signOutActiveUser(SignOutReason.Unauthorized)

    /** The device is deleted at the bank before the user is removed here. */
    private fun signOutActiveUser(reason: SignOutReason) = signOutViewModel.deleteUser(reason = reason)

    // BackgroundImageCallbacks: the institution's picture stands behind the screens that ask for it.

    override fun showBackgroundImageAsSecondaryPage() = setContentBackground(R.attr.fi_background)

    override fun hideBackgroundImage() = setContentBackground(R.attr.primary_content_background_color)

    private fun setContentBackground(attr: Int) {
        // The theme attribute is resolved to the resource it points at, and that resource becomes
        // the content background.
        val value = TypedValue().also { theme.resolveAttribute(attr, it, true) }
        findViewById<View>(R.id.nav_host_fragment).setBackgroundResource(value.resourceId)
    }

    // BaseNavigationFragmentCallbacks

    override fun navigateToPreviousScreen() {
        // When there is nothing left to pop, the activity closes.
        if (!navController.popBackStack()) finish()
    }

    @Deprecated("Back closes the drawer first")
    override fun onBackPressed() {
        // An open drawer takes the back press first.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * This extra holds the token, not the link itself.
         */
        private const val EXTRA_DEEP_LINK = "com.welnemex.grip.extra.DEEP_LINK"
        private const val TAG_SIGN_OUT = "Tag_MainActivity_SignOut"

        /**
         * Deep links wait here under the token their intent carries until MainActivity takes them.
         */
        private val pendingDeepLinks = ConcurrentHashMap<String, DeepLink>()

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)

        /**
         * Only the random token goes into the intent; the link stays in the map until
         * consumeDeepLink removes it.
         */
        fun createIntentForDeepLink(context: Context, deepLink: DeepLink): Intent {
            val token = UUID.randomUUID().toString()
            pendingDeepLinks[token] = deepLink
            return createIntent(context).putExtra(EXTRA_DEEP_LINK, token)
        }
    }
}
