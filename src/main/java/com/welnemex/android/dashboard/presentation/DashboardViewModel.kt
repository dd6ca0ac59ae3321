/*
 * Keeps the whole dashboard screen in one LiveData view state, which three streams started at
 * construction fill piece by piece: header, card list and primary institution. User actions become
 * use case calls. Configuration edits are rebuilt from the latest view state, skipped when
 * unchanged, and saved on the io dispatcher, with the result reported through one-shot events.
 * Card toggling and institution links also run their work on the io dispatcher before they update
 * state or fire a navigation event. onCleared clears the disposables and several of the use cases.
 */
package com.welnemex.android.dashboard.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.model.DashboardAccountMode
import com.welnemex.android.dashboard.model.DashboardCardConfiguration
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.model.DashboardConfiguration
import com.welnemex.android.dashboard.usecase.ObserveDashboardHeaderViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveDashboardListViewStateUseCase
import com.welnemex.android.dashboard.usecase.ObserveWhenUserEncryptedIdChangesUseCase
import com.welnemex.android.dashboard.usecase.ReportMarketingClickthroughUseCase
import com.welnemex.android.dashboard.usecase.UpdateUserDashboardConfigurationUseCase
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.model.SyncStatuses
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.observe
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Each observer in init copies only its own fields into viewState, so the streams can emit in any
 * order without overwriting each other's data.
 */
@Suppress("LongParameterList")
class DashboardViewModel(
    observeDashboardHeaderViewStateUseCase: ObserveDashboardHeaderViewStateUseCase,
    private val observeDashboardListViewStateUseCase: ObserveDashboardListViewStateUseCase,
    private val updateUserDashboardConfigurationUseCase: UpdateUserDashboardConfigurationUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val reportMarketingClickthroughUseCase: ReportMarketingClickthroughUseCase,
    private val observeWhenUserEncryptedIdChangesUseCase: ObserveWhenUserEncryptedIdChangesUseCase,
    internal val updateCardStatusUseCase: UpdateCardStatusUseCase,
    internal val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val schedulers: SchedulerProvider,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starting state until the streams deliver: a blank institution name, a loading greeting,
     * every sync status UPDATED and optional features off. accountViewState stays null until the
     * header stream emits, and currentConfiguration needs it to be set.
     */
    val viewState = NonNullMutableLiveData(
        DashboardViewState(
            institutionName = "",
            accountViewState = null,
            dashboardCards = emptyList(),
            greeting = DashboardGreeting.Loading,
            addConnectionEnabled = false,
            switchUserEnabled = false,
            shiftLastPositionRight = false,
            isDefaultConfig = true,
            syncStatuses = SyncStatuses(
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
                SyncStatus.UPDATED,
            ),
            rdcProvider = null,
            conversationsEnabled = false,
            contactEmail = null,
            requiresUserProfile = false,
            showProgressForInstitutionLink = false,
            confirmationDialogViewState = null,
        ),
    )
    val dismissCardMenuSheet = SingleLiveEvent<Unit>()
    /**
     * Carries the configuration that failed to save, so the UI can pass it back to
     * onRetryUpdateConfiguration.
     */
    val showErrorSnackbarForFailedConfiguration = SingleLiveEvent<DashboardConfiguration>()
    val isUpdatingConfiguration = NonNullMutableLiveData(false)
    val renderUserAvatar = MutableLiveData<UserId>()
    val navigateToConversationEvent = SingleLiveEvent<ConversationId>()
    val navigateToSupportEmail = SingleLiveEvent<String>()
    /**
     * Pair of the institution link title and the resolved URL, for links that need the JavaScript
     * bridge.
     */
    val navigateToJavascriptBridgeWebview = SingleLiveEvent<Pair<String, String>>()
    /**
     * The same title and URL pair, for links that open in a custom tab.
     */
    val navigateToCustomTab = SingleLiveEvent<Pair<String, String>>()
    /**
     * Fired only after a card status update has finished on the io dispatcher.
     */
    val invalidateCardManagement = SingleLiveEvent<Unit>()

    /**
     * extraBufferCapacity of 1 lets tryEmit store one refresh signal without suspending. While
     * that signal is still buffered, more emits are dropped rather than queued.
     */
    private val pluginCardRefresher = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Cleared in onCleared together with the use cases.
     */
    val disposables = CompositeDisposable()

    init {
        // Each time the encrypted user id changes, the avatar is rendered again. This use case is
        // cleared in onCleared.
        observe(observeWhenUserEncryptedIdChangesUseCase) { userId ->
            renderUserAvatar.value = userId
        }

        // Header emissions set the account state, the greeting built from preferred and first
        // name, feature toggles, sync statuses and profile requirement.
        observeWithViewModel(
            observeDashboardHeaderViewStateUseCase.observe(),
            this,
            dispatchers = dispatchers,
        ) { headerViewState ->
            viewState.update {
                it.copy(
                    accountViewState = headerViewState.accountViewState,
                    greeting = DashboardGreeting.forNames(
                        headerViewState.user.preferredName,
                        headerViewState.user.firstName,
                    ),
                    addConnectionEnabled = headerViewState.addConnectionEnabled,
                    switchUserEnabled = headerViewState.switchUserEnabled,
                    syncStatuses = headerViewState.syncStatuses,
                    requiresUserProfile = headerViewState.requiresUserProfile,
                )
            }
        }

        // The refresher flow is passed in so that getNewPluginUrl can ask this stream to emit
        // again. Empty ad cards are removed before the cards are stored.
        observeDashboardListViewStateUseCase.observe(
            ObserveDashboardListViewStateUseCase.Params(pluginCardRefresher),
        ) { listViewState ->
            viewState.update {
                it.copy(
                    dashboardCards = filterEmptyAds(listViewState.cards),
                    shiftLastPositionRight = listViewState.shiftLastPositionRight,
                    isDefaultConfig = listViewState.isDefaultConfig,
                )
            }
        }

        // The institution stream decides which of onSendMessage's two paths is used: conversations
        // or the contact email.
        observeWithViewModel(
            observePrimaryInstitutionUseCase.observe(),
            this,
            dispatchers = dispatchers,
        ) { institution ->
            viewState.update {
                it.copy(
                    institutionName = institution.name,
                    rdcProvider = institution.abilities.rdcProvider,
                    conversationsEnabled = institution.abilities.conversationsEnabled,
                    contactEmail = institution.contactEmail,
                )
            }
        }
    }

    /**
     * Only signals the list stream. Nothing changes until that stream emits again.
     */
    fun getNewPluginUrl() {
        pluginCardRefresher.tryEmit(Unit)
    }

    /**
     * Only the mode changes. If it equals the current mode, updateConfiguration returns without
     * saving.
     */
    fun onAccountModeSelected(mode: DashboardAccountMode) {
        viewModelScope.launch {
            val updatedConfiguration = currentConfiguration().copy(mode = mode)
            updateConfiguration(updatedConfiguration = updatedConfiguration)
        }
    }

    /**
     * Only the card with a matching id is resized. Example: with cards A small and B large,
     * choosing B large gives an equal configuration, so nothing is saved. An unknown id also
     * leaves it unchanged.
     */
    fun onCardSizeSelected(id: DashboardCardId, size: DashboardCardSize) {
        viewModelScope.launch {
            val currentConfiguration = currentConfiguration()

            val updatedConfiguration = currentConfiguration.copy(
                cards = currentConfiguration.cards.map { card ->
                    if (card.id == id) card.copy(size = size) else card
                },
            )

            updateConfiguration(updatedConfiguration = updatedConfiguration)
        }
    }

    /**
     * Returns the Job so the caller can wait on or cancel the retry. The same equality check
     * applies, so retrying a configuration that now matches the screen does nothing.
     */
    fun onRetryUpdateConfiguration(
        updatedConfiguration: DashboardConfiguration,
    ): Job = viewModelScope.launch {
        updateConfiguration(updatedConfiguration = updatedConfiguration)
    }

    /**
     * Drops only Ad.Empty entries. Other ad cards still reach the view state.
     */
    internal fun filterEmptyAds(cards: List<DashboardCardViewState>) =
        cards.filterNot { it is DashboardCardViewState.Ad.Empty }

    /**
     * Must run on the main thread, because it reads and writes LiveData before and after switching
     * to the io dispatcher.
     */
    private suspend fun updateConfiguration(
        updatedConfiguration: DashboardConfiguration,
    ) {
        // Comparing against the configuration rebuilt from the current screen skips needless saves
        // and keeps the progress flag from flashing.
        if (updatedConfiguration == currentConfiguration()) return

        // Set before the io call and reset right after it, whatever the result.
        isUpdatingConfiguration.update { true }

        val result = withContext(dispatchers.io) {
            updateUserDashboardConfigurationUseCase.run(updatedConfiguration)
        }

        isUpdatingConfiguration.update { false }

        // SUCCESS closes the card menu sheet. FAILURE keeps the sheet open and hands the attempted
        // configuration to the snackbar for a retry.
        when (result) {
            UpdateUserDashboardConfigurationUseCase.Result.SUCCESS -> {
                dismissCardMenuSheet.call()
            }
            UpdateUserDashboardConfigurationUseCase.Result.FAILURE -> {
                showErrorSnackbarForFailedConfiguration.value = updatedConfiguration
            }
        }
    }

    /**
     * Builds the configuration from what is on screen, not from storage. The !! on
     * accountViewState throws if the header stream has not emitted yet.
     */
    private fun currentConfiguration() = with(viewState.value) {
        // Example: cards [balance, ad, spending] give two entries, balance and spending, each with
        // its shown size.
        val cards = this.dashboardCards.filterNot {
            // Ad cards are left out of the saved configuration
            it.config.card.type == DashboardCardType.AD
        }
            .map { value ->
                DashboardCardConfiguration(id = value.config.card.id, size = value.config.size)
            }
        val mode = accountViewState!!.mode

        // Arguments are passed by position, so this order must match DashboardConfiguration's
        // constructor.
        DashboardConfiguration(cards, mode, shiftLastPositionRight, isDefaultConfig)
    }

    /**
     * Conversations take priority. If they are off and there is no contact email, the call does
     * nothing.
     */
    fun onSendMessage() {
        if (viewState.value.conversationsEnabled) startNewConversation()
        else viewState.value.contactEmail?.let { sendSupportEmail(it) }
    }

    private fun startNewConversation() {
        // Navigation fires from the use case callback with the new conversation's id.
        createNewConversationUseCase
            .execute(Unit) { navigateToConversationEvent.value = it }
    }

    private fun sendSupportEmail(emailAddress: String) {
        navigateToSupportEmail.value = emailAddress
    }

    fun reportAdClickthrough(token: String) {
        // The callback is empty, so the result of the report is ignored.
        reportMarketingClickthroughUseCase.execute(token) { }
    }

    fun onCardToggled(cardId: CardId, cardType: CardType, currentlyActive: Boolean) {
        // The status flips from the card's current state: active sends OFF and inactive sends ON.
        val status = if (currentlyActive) CardStatus.OFF else CardStatus.ON
        viewModelScope.launch {
            withContext(dispatchers.io) {
                updateCardStatusUseCase.run(cardId, cardType, status)
            }
            // CardManagement is updated after the above completes
            invalidateCardManagement.call()
        }
    }

    /**
     * The progress flag is set before the io call and cleared on both branches, so the spinner
     * cannot stay on after a result arrives.
     */
    fun onInstitutionLinkSelected(institutionLink: InstitutionLink) {
        viewModelScope.launch {
            // Mark the institution link as loading
            viewState.update { it.copy(showProgressForInstitutionLink = true) }
            val result = withContext(dispatchers.io) {
                getInstitutionLinkUrlUseCase.run(institutionLink.id)
            }
            when (result) {
                is Either.Right -> {
                    val url = result.value
                    // Clear the loading state
                    viewState.update { it.copy(showProgressForInstitutionLink = false) }
                    // The link decides where the URL opens. Both targets receive the same title
                    // and URL pair.
                    if (institutionLink.requiresJavascriptBridge()) {
                        navigateToJavascriptBridgeWebview.value = institutionLink.title to url
                    } else {
                        navigateToCustomTab.value = institutionLink.title to url
                    }
                }
                is Either.Left -> {
                    // Every error value gets the same generic dialog, which is shown by setting
                    // confirmationDialogViewState.
                    when (result.value) {
                        else -> {
                            // Clear the loading state
                            // Show an error message
                            viewState.update {
                                it.copy(
                                    showProgressForInstitutionLink = false,
                                    confirmationDialogViewState = ConfirmationDialogViewState(
                                        message = StringProvider.stringProviderForResource(
                                            R.string.oops_something_went_wrong_please_try_again_later,
                                        ),
                                        positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                                    ),
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The button is ignored. Any click closes the dialog the same way a cancel does.
     */
    fun onDialogClicked(button: DialogButton) {
        // Any button dismisses the dialog
        onDialogCancelled()
    }

    /**
     * Clearing the dialog state to null is how the dialog is dismissed.
     */
    fun onDialogCancelled() {
        viewState.update {
            it.copy(confirmationDialogViewState = null)
        }
    }

    /**
     * Clears the use cases that were started through execute or observe calls, plus the
     * disposables. The collectors started with observeWithViewModel are passed this view model.
     */
    override fun onCleared() {
        super.onCleared()
        observeDashboardListViewStateUseCase.clear()
        createNewConversationUseCase.clear()
        reportMarketingClickthroughUseCase.clear()
        observeWhenUserEncryptedIdChangesUseCase.clear()
        disposables.clear()
    }
}
