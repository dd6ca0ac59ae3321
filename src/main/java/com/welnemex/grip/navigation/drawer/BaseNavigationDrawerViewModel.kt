/*
 * Backs a navigation drawer. It keeps the drawer's state in one live-data object, reacts to clicks
 * on items, on collapsible groups and on the user footer, and turns deep links into a sync
 * followed by a one-shot navigation event. Observers started in init, and each handler, write a
 * new NavigationDrawerModelState copy into modelState, which is also exposed as viewState.
 * Institution-link and credit-card items fetch a URL or a card list on the io dispatcher while a
 * progress flag is raised. They then either emit a SingleLiveEvent or set an error dialog, which
 * the dialog callbacks clear. Coroutine work is tied to viewModelScope, while the Rx subscription
 * and two conversation use cases are released in onCleared.
 */
package com.welnemex.grip.navigation.drawer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import arrow.core.Either
import arrow.core.Option
import arrow.core.none

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.CollapsibleNavigationDrawerListObject
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.grip.R
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.conversations.usecase.ObserveUnreadMessageCountUseCase
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.message.MessageItemId
import com.welnemex.android.message.MessageItemId_alertId
import com.welnemex.android.message.MessageItemId_conversationId
import com.welnemex.android.message.MessageItemId_messageId
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.sync.usecase.SyncResult
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.ConversationStatus
import com.welnemex.conversations.conversation.model.DehydratedConversation
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import com.welnemex.grip.navigation.dsl.AppDestinations

import io.reactivex.disposables.CompositeDisposable

import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.rxSingle

/**
 * Constructor parameters without val are used only inside init to start observation, so they are
 * not kept as fields.
 */
class BaseNavigationDrawerViewModel(
  observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  userRepository: UserRepository,
  localUserId: UUID,
  observeMessagesUseCase: ObserveMessagesUseCase,
  private val syncMessagesUseCase: SyncMessagesUseCase,
  private val syncAlertsUseCase: SyncAlertsUseCase,
  observeAlertsUseCase: ObserveAlertsUseCase,
  observeUnreadMessageCount: ObserveUnreadMessageCountUseCase,
  private val schedulers: SchedulerProvider,
  private val createNewConversationUseCase: CreateNewConversationUseCase,
  private val observeFailedAttachmentsUseCase: ObserveFailedAttachmentsUseCase,
  private val syncConversationUseCase: SyncConversationUseCase,
  private val conversationLocalDataSource: ConversationLocalDataSource,
  private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
  private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
  private val getInstitutionLinkCardsUseCase: GetInstitutionLinkCardsUseCase,
  private val buildTimeLibraryConfiguration: BuildTimeLibraryConfiguration,
  private val getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
  private val syncInstitution: SyncInstitution,
  private val dispatchers: DispatcherProvider,
  private val developerOptionsManager: DeveloperOptionsManager,
) : ViewModel(),
  NavigationDrawerViewModel {

  /**
   * Arguments are positional: two empty lists, with every flag false and every nullable field null
   * until the observers started in init fill them in.
   */
  private val modelState =
    NonNullMutableLiveData(
      NavigationDrawerModelState(
        emptyList(),
        emptyList(),
        false,
        null,
        null,
        null,
        false,
        null,
        false,
        false,
      )
    )

  /**
   * Emitted after a new conversation is created and after a deep-link sync of alerts, messages or
   * a conversation succeeds.
   */
  override val navigateToMessageItem = SingleLiveEvent<MessageItemId>()

  /**
   * [SingleLiveEvent] which will emit a pair containing the [InstitutionLink] which was selected to
   * have been launched and the [InstitutionLinkCard]s associated with the [InstitutionLink], then
   * navigate the user to a card selection screen.
   */
  override val navigateToCardSelectionForInstitutionLink =
    SingleLiveEvent<Pair<InstitutionLink, List<InstitutionLinkCard>>>()

  /**
   * Set only when the failed-attachment list is non-empty.
   */
  override val showFailedAttachmentUploads = SingleLiveEvent<List<Attachment>>()
  /**
   * Each deep-link handler raises this before its sync and raises dismissProgressForDeepLink once
   * the result arrives, before it branches on success or failure.
   */
  override val showProgressForDeepLink = SingleLiveEvent<Unit>()
  override val dismissProgressForDeepLink = SingleLiveEvent<Unit>()
  override val showErrorSnackbarForDeepLink = SingleLiveEvent<Unit>()
  /**
   * Both pairs are (title, url). Launch is used for plain links and single-card results, and
   * navigate is used for links that need the JavaScript bridge.
   */
  override val launchInstitutionLinkUrl = SingleLiveEvent<Pair<String, String>>()
  override val navigateToInstitutionLinkUrl = SingleLiveEvent<Pair<String, String>>()

  /**
   * Used only by onNavigateToDeposits to push a NavDslDirection.
   */
  override val navigation = NavigationLiveEvent()

  /**
   * Same instance as modelState, so every update made through modelState is what viewState
   * observers receive.
   */
  override val viewState: NonNullMutableLiveData<NavigationDrawerModelState> = modelState

  /**
   * Holds the Rx subscription made by onGetConversation until onCleared disposes it.
   */
  private val disposable = CompositeDisposable()

  init {
    // Runs the drawer-state observation in viewModelScope so it ends with the view model. The view
    // model itself is passed in along with the observation use cases.
    viewModelScope.launch {
      observeDrawerState(
        observePrimaryInstitutionUseCase,
        this@BaseNavigationDrawerViewModel,
        observeMessagesUseCase,
        observeAlertsUseCase,
        userRepository,
        localUserId,
        observeUnreadMessageCount,
      )
    }

    // Empty lists are skipped, so the failed-uploads UI appears only when at least one attachment
    // failed.
    observeWithViewModel(
      observeFailedAttachmentsUseCase.observe(),
      viewModel = this,
      dispatchers = dispatchers,
    ) { attachments ->
      if (attachments.isNotEmpty()) {
        showFailedAttachmentUploads.value = attachments
      }
    }

    // Keeps devOptionsEnabled in step with the developer-options flag for as long as the view
    // model lives.
    observeWithViewModel(
      developerOptionsManager.observeDeveloperOptionsEnabled(),
      viewModel = this,
      dispatchers = dispatchers,
    ) { developerOptionsEnabled ->
      modelState.update { it.copy(devOptionsEnabled = developerOptionsEnabled) }
    }
  }

  /**
   * Returns a state transform rather than a state, so the caller applies it to the current state.
   * The two selection handlers are passed as function references, so link items built by
   * updateState call back into this view model.
   */
  internal fun performUpdateState(
    institution: PrimaryInstitution,
    unreadMessagesCount: Int,
    unreadAlertsCount: Int,
    unreadConversationsCount: Int,
    activeUser: Option<UserManager.UserEntry>,
    hasMultipleSignedInUsers: Boolean,
  ): (NavigationDrawerModelState) -> NavigationDrawerModelState =
    updateState(
      institution,
      unreadMessagesCount,
      unreadAlertsCount,
      unreadConversationsCount,
      activeUser,
      hasMultipleSignedInUsers,
      ::onInstitutionLinkSelected,
      ::onCreditCardFeaturesSelected,
      buildTimeLibraryConfiguration,
    )

  /**
   * Raises the progress flag, fetches the link's URL and then hands off to the success or failure
   * path. The target event is chosen before the fetch from requiresJavascriptBridge.
   */
  private fun onInstitutionLinkSelected(
    institutionLink: InstitutionLink,
    navigationItem: SelectableNavigationItem,
  ) {
    viewModelScope.launch {
      performUpdate { it.copy(showProgressForInstitutionLink = true) }
      val liveEvent =
        if (institutionLink.requiresJavascriptBridge()) {
          Logs.logMessage("sso", "Opening PowerOn link type: ${institutionLink.type}")
          navigateToInstitutionLinkUrl
        } else {
          launchInstitutionLinkUrl
        }

      // Only the fetch runs on the io dispatcher. The result is handled back on viewModelScope's
      // dispatcher, where live-data writes happen.
      val result = withContext(dispatchers.io) { getInstitutionLinkUrlUseCase.run(institutionLink.id) }
      when (result) {
        is Either.Right -> {
          onInstitutionLinkUrlResultSuccess(
            title = institutionLink.title,
            url = result.value,
            navigationItem = navigationItem,
            successLiveEvent = liveEvent,
          )
        }
        is Either.Left -> onInstitutionLinkUrlResultFailure()
      }
    }
  }

  /**
   * Clears progress and selects the item before emitting the (title, url) pair, so the drawer
   * already shows the selection when observers act on the event.
   */
  private fun onInstitutionLinkUrlResultSuccess(
    title: String,
    url: String,
    navigationItem: SelectableNavigationItem,
    successLiveEvent: SingleLiveEvent<Pair<String, String>>,
  ) {
    modelState.applyUpdate { copy(showProgressForInstitutionLink = false) }
    setSelectedItem(navigationItem)
    successLiveEvent.value = Pair(title, url)
  }

  private fun onInstitutionLinkUrlResultFailure() {
    // Clears the spinner and sets the error dialog in a single copy, so both change in the same
    // state update.
    performUpdate { it.copy(showProgressForInstitutionLink = false, confirmationDialogViewState = errorDialog) }
  }

  /**
   * Fetches the cards attached to a credit-card link. onCreditCardFeaturesSuccess then picks what
   * to do from how many cards came back.
   */
  private fun onCreditCardFeaturesSelected(
    institutionLink: InstitutionLink,
    navigationItem: SelectableNavigationItem,
  ) {
    viewModelScope.launch {
      performUpdate { it.copy(showProgressForInstitutionLink = true) }
      val creditCardsResult =
        withContext(dispatchers.io) { getInstitutionLinkCardsUseCase.run(institutionLink.id) }
      when (creditCardsResult) {
        is Either.Right -> {
          onCreditCardFeaturesSuccess(institutionLink, creditCardsResult.value, navigationItem)
        }
        is Either.Left -> onCreditCardFeaturesFailure()
      }
    }
  }

  private fun onCreditCardFeaturesSuccess(
    institutionLink: InstitutionLink,
    cards: List<InstitutionLinkCard>,
    navigationItem: SelectableNavigationItem,
  ) {
    // With 0 cards, a dialog titled with the link's title is shown. With 1 card, the URL for that
    // card's accountId is fetched and sent through launchInstitutionLinkUrl, and the progress flag
    // stays up until that fetch ends. With 3 cards, the card-selection event carries the link and
    // all three cards.
    when (cards.size) {
      0 -> {
        performUpdate { it.copy(showProgressForInstitutionLink = false, confirmationDialogViewState = noCardsDialog(institutionLink)) }
      }
      1 -> {
        viewModelScope.launch {
          val result =
            withContext(dispatchers.io) {
              getInstitutionLinkUrlForAccountUseCase.run(cards.first().accountId, institutionLink.id)
            }
          when (result) {
            is Either.Right -> {
              onInstitutionLinkUrlResultSuccess(
                title = institutionLink.title,
                url = result.value,
                navigationItem = navigationItem,
                successLiveEvent = launchInstitutionLinkUrl,
              )
            }
            is Either.Left -> onInstitutionLinkUrlResultFailure()
          }
        }
      }
      else -> {
        modelState.applyUpdate { copy(showProgressForInstitutionLink = false) }
        setSelectedItem(navigationItem)
        navigateToCardSelectionForInstitutionLink.value = institutionLink to cards
      }
    }
  }

  private fun onCreditCardFeaturesFailure() {
    // A card-list error shows the same error dialog as a failed URL fetch.
    onInstitutionLinkUrlResultFailure()
  }

  /**
   * The expanded group becomes the parent of the selected item, or null when no group contains it.
   * The footer stays expanded only when the selected item is one of the footer items.
   */
  override fun onDrawerClosed() {
    // Bring the collapsible parent and the footer state in line with the currently selected item.
    modelState.applyUpdate {
      val parent = collapsibleParentOf(this, selectedItem)
      val collapsibleItem = parent?.collapsibleNavigationItem
      val userFooterSelected =
        userFooterNavigationItems.any { it.selectableNavigationItem == selectedItem }
      copy(
        userFooterExpanded = userFooterSelected,
        expandedItem = collapsibleItem,
      )
    }
  }

  /**
   * Selecting an item also expands its parent group, or collapses everything when the item is
   * top-level.
   */
  override fun setSelectedItem(selectedItem: SelectableNavigationItem) {
    modelState.applyUpdate {
      copy(
        selectedItem = selectedItem,
        expandedItem = collapsibleParentOf(this, selectedItem)?.collapsibleNavigationItem,
      )
    }
  }

  /**
   * Finds the first collapsible group whose children include the item, or returns null when no
   * group contains it.
   */
  internal fun collapsibleParentOf(
    state: NavigationDrawerViewState,
    item: SelectableNavigationItem?,
  ) =
    state.navigationItems
      .filterIsInstance<CollapsibleNavigationDrawerListObject>()
      .firstOrNull { parent ->
        parent.children.map { it.selectableNavigationItem }.contains(item)
      }

  override fun onClickNavigationObject(
    navigationObject: NavigationDrawerListObject,
    callbacks: NavigationDrawerCallbacks,
  ) {
    // Selectable objects are optionally selected, then navigated to, and then the drawer is
    // closed. Collapsible objects toggle instead. Because only one expandedItem exists, clicking a
    // different group switches the expansion to it.
    when (navigationObject) {
      is SelectableNavigationDrawerListObject<*> -> {
        if (navigationObject.selectItemOnNavigate) {
          setSelectedItem(navigationObject.selectableNavigationItem)
        }
        callbacks.navigate(navigationObject)
        callbacks.closeNavigationDrawer()
      }
      is CollapsibleNavigationDrawerListObject -> {
        modelState.applyUpdate {
          val clickedItem = navigationObject.collapsibleNavigationItem
          copy(expandedItem = if (expandedItem == clickedItem) null else clickedItem)
        }
      }
    }
  }

  override fun onClickUserFooter() {
    // Flips the footer's expanded flag on each click.
    modelState.applyUpdate { copy(userFooterExpanded = !userFooterExpanded) }
  }

  override fun onStartANewConversation() {
    // Navigation happens only in the callback, once the use case supplies the new conversation's
    // id.
    createNewConversationUseCase.execute { conversationId ->
      navigateToMessageItem.value = MessageItemId_conversationId(conversationId)
    }
  }

  /**
   * Syncs alerts before navigating, so the target alert is present locally when the screen opens.
   * A failure shows the snackbar and does not navigate.
   */
  override fun onGetAlerts(alertId: String) {
    showProgressForDeepLink.call()
    viewModelScope.launch {
      val result = withContext(dispatchers.io) { syncAlertsUseCase.run() }
      dismissProgressForDeepLink.call()
      when (result) {
        SyncAlertsUseCase.Result.Success -> {
          navigateToMessageItem.value = MessageItemId_alertId(AlertId(alertId))
        }
        is SyncAlertsUseCase.Result.Failure -> {
          showErrorSnackbarForDeepLink.call()
        }
      }
    }
  }

  override fun onGetMessages(messageId: String) {
    showProgressForDeepLink.call()
    viewModelScope.launch {
      // This sync runs on Dispatchers.IO directly rather than the injected dispatchers.io.
      val result = withContext(Dispatchers.IO) { syncMessagesUseCase.run() }
      dismissProgressForDeepLink.call()
      when (result) {
        SyncMessagesUseCase.Result.Success -> {
          navigateToMessageItem.value = MessageItemId_messageId(MessageId(messageId))
        }
        is SyncMessagesUseCase.Result.Failure -> {
          showErrorSnackbarForDeepLink.call()
        }
      }
    }
  }

  /**
   * Ensures a local record exists before syncing. A missing conversation is saved as an Open
   * placeholder with no draft, a zero draft timestamp, zero unread and no read date. The id is
   * then passed on to syncConversationHistory on the ui scheduler.
   */
  override fun onGetConversation(conversationId: String) {
    showProgressForDeepLink.call()
    rxSingle(dispatchers.io) {
        // Get or create the conversation in local data source
        val conversation = conversationLocalDataSource.getConversation(ConversationId(conversationId))
        if (conversation == null) {
            conversationLocalDataSource.save(
                DehydratedConversation(
                    conversationId = ConversationId(conversationId),
                    draftMessage = none(),
                    draftTimestamp = 0L,
                    unreadCount = 0,
                    status = ConversationStatus.Open,
                    lastReadDate = null,
                    isPendingReadMarkSync = false,
                    startedBy = null,
                )
            )
        }
        conversationId
    }
        .subscribeOn(schedulers.io())
        .observeOn(schedulers.ui())
        .subscribeByDefault(onSuccess = ::syncConversationHistory)
        .addTo(disposable)
  }

  /**
   * Progress is dismissed inside the sync callback, so the spinner from onGetConversation stays up
   * through both the local save and the remote sync.
   */
  private fun syncConversationHistory(conversationId: String) {
    val id = ConversationId(conversationId)
    syncConversationUseCase.execute(id) { result ->
      dismissProgressForDeepLink.call()
      when (result) {
        is Either.Right -> {
          navigateToMessageItem.value = MessageItemId_conversationId(id)
        }
        is Either.Left -> {
          showErrorSnackbarForDeepLink.call()
        }
      }
    }
  }

  /**
   * Looks up the primary institution to choose the deposit screen. A null institution shows the
   * snackbar instead of navigating.
   */
  override fun onNavigateToDeposits() {
    viewModelScope.launch {
      showProgressForDeepLink.call()
      val institution = withContext(dispatchers.io) { getPrimaryInstitutionUseCase() }
      dismissProgressForDeepLink.call()
      if (institution != null) {
        // Ensenta history is used only when the provider is ENSENTA and the build enables Ensenta.
        // An ENSENTA provider in a build with Ensenta disabled goes to the deposit container.
        navigation.navigate(
          if (
            institution.abilities.rdcProvider == RdcProvider.ENSENTA &&
              buildTimeLibraryConfiguration.isEnsentaEnabled()
          ) {
            NavDslDirection(
              AppDestinations.toEnsentaHistory,
              EnsentaDestinations.EnsentaHistoryFlow.Args,
            )
          } else {
            NavDslDirection(
              AppDestinations.toDepositProcessContainer,
              DepositDestinations.DepositProcessContainer.Args(),
            )
          }
        )
      } else {
        showErrorSnackbarForDeepLink.call()
      }
    }
  }

  /**
   * Syncs the institution before looking up the link, so a deep link to a newly added link can be
   * found.
   */
  override fun onNavigateToInstitutionLink(linkId: String) {
    modelState.applyUpdate { copy(showProgressForInstitutionLink = true) }
    viewModelScope.launch {
      // Failed shows the error dialog. Other results that are neither Failed nor Success fall into
      // the empty branch and leave the state unchanged.
      when (withContext(dispatchers.io) { syncInstitution.run() }) {
        is SyncResult.Failed -> {
          onInstitutionLinkUrlResultFailure()
        }
        is SyncResult.Success -> {
          // singleOrNull requires exactly one link with the given id. Both no match and duplicate
          // matches end in the error dialog.
          withContext(dispatchers.io) { getPrimaryInstitutionUseCase() }
            ?.institutionLinks
            ?.filter { it.id.id == linkId }
            ?.singleOrNull()
            ?.let(::navigateToInstitutionLink)
            ?: onInstitutionLinkUrlResultFailure()
        }
        else -> {}
      }
    }
  }

  private fun navigateToInstitutionLink(link: InstitutionLink) {
    // Links whose type maps to no navigation item are shown as Dashboard being selected.
    onInstitutionLinkSelected(
      link,
      navigationItem = link.type.toNavigationItem() ?: SelectableNavigationItem.Dashboard,
    )
  }

  /**
   * Built once per view model from resource strings and reused for every link or card failure.
   */
  private val errorDialog =
    ConfirmationDialogViewState(
      title = StringProvider.stringProviderForResource(R.string.navigation_drawer_link_error_title),
      message = StringProvider.stringProviderForResource(R.string.navigation_drawer_link_error_message),
      positiveButton = StringProvider.stringProviderForResource(R.string.navigation_drawer_dialog_ok),
    )

  /**
   * Unlike errorDialog, the title comes from the link itself, so it names the link that has no
   * cards.
   */
  private fun noCardsDialog(institutionLink: InstitutionLink) =
    ConfirmationDialogViewState(
      title = institutionLink.title.asStringProvider(),
      message = StringProvider.stringProviderForResource(R.string.navigation_drawer_no_cards_message),
      positiveButton = StringProvider.stringProviderForResource(R.string.navigation_drawer_dialog_ok),
    )

  override fun onDialogClicked(button: DialogButton) {
    // Every button dismisses the dialog the same way a cancel does.
    onDialogCancelled()
  }

  override fun onDialogCancelled() {
    performUpdate { it.copy(confirmationDialogViewState = null) }
  }

  /**
   * Read-modify-write on the current value. Callers run on viewModelScope's dispatcher, so updates
   * from the handlers happen one after another.
   */
  private fun performUpdate(action: (NavigationDrawerModelState) -> NavigationDrawerModelState) {
    modelState.value = action(modelState.value)
  }

  /**
   * Disposes the Rx subscription and calls clear on the two use cases whose execute callbacks this
   * class supplies.
   */
  override fun onCleared() {
    super.onCleared()
    disposable.dispose()
    createNewConversationUseCase.clear()
    syncConversationUseCase.clear()
  }
}
