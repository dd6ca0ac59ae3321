/*
 * Drives the settings list screen. An observed use case keeps the list state current, a separate
 * dialog state holds the spinner flag and any open dialog, and one-shot events tell the screen to
 * navigate, show a tablet detail pane, sign out, add or switch a user, send feedback or open
 * developer options. Every row tap goes through onSettingsListItemClicked, which picks a target
 * for each item type. Removing a profile takes two steps: the tap stores the user-switch state and
 * opens a typed dialog, then onDialogClicked reads both back to decide which event to fire, so the
 * tap must come first.
 */
package com.welnemex.android.settings.presentation.settingslist

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.common.ui.darkmode.DarkModeSwitcher
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.paymentcard.navigation.TravelNoticesDestinations
import com.welnemex.android.settings.R
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.navigation.UserAgreementType
import com.welnemex.android.settings.presentation.settingslist.SettingsListDialogState.Type
import com.welnemex.android.settings.usecase.GetFeedbackUseCase
import com.welnemex.android.settings.usecase.settingslist.ObserveSettingsListViewStateUseCase
import com.welnemex.android.settings.view.SettingsDualPaneDetail
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no navigation logic of its own beyond routing taps. Screen-facing LiveData fields are
 * public and the screen is expected to observe them; the use cases and dispatchers come in through
 * the constructor, normally via Factory.
 */
class SettingsListViewModel(
    private val observingSettingsUseCase: ObserveSettingsListViewStateUseCase,
    private val getFeedbackUseCase: GetFeedbackUseCase,
    private val darkModeSettingManager: DarkModeSettingManager,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {

    /**
     * This is only the starting value. It is replaced wholesale by each emission of the observed
     * use case in init.
     */
    val viewState = NonNullMutableLiveData(SettingsListViewState(true, false, emptyList(), null, null, false, null))

    /**
     * Holds a spinner flag and the open dialog, kept as a pair of dialog type and content.
     * onDialogClicked reads the pair's first element to know what a button press means.
     */
    val dialogState = NonNullMutableLiveData(SettingsListDialogState(false, null))

    val navigation = NavigationLiveEvent()

    /**
     * Used only on tablets, where several items open in a side pane instead of pushing a new
     * destination.
     */
    val showDualPaneDetail = SingleLiveEvent<SettingsDualPaneDetail?>()

    val signOut = SingleLiveEvent<Unit>()
    val switchUser = SingleLiveEvent<Unit>()
    val addUser = SingleLiveEvent<Unit>()
    /**
     * Carries the report from GetFeedbackUseCase's email result; the type allows null.
     */
    val launchSendFeedback = SingleLiveEvent<DiagnosticReport?>()
    val launchNotificationChannelSettingsIntent = SingleLiveEvent<Unit>()
    val openDevOptions = SingleLiveEvent<Unit>()

    /**
     * Subscribes once for the life of the ViewModel. Note that each emission replaces the whole
     * view state, including switchUserSettingsState written by a RemoveProfile tap.
     */
    init {
        observingSettingsUseCase
            .observe()
            .observeWithViewModel(this, dispatchers) { state ->
                viewState.update { state }
            }
    }

    /**
     * The return type is Any? because the branches end in different kinds of values, such as the
     * Job from launch or a null from the organization-id let. Callers get no meaningful result.
     * isTablet decides, for several items, between a detail pane and full navigation.
     */
    fun onSettingsListItemClicked(item: SettingsListItemType, isTablet: Boolean): Any? =
        when (item) {
            is SettingsListItemType.Security -> {
                // On tablets the detail is shown beside the list, so no destination is pushed.
                if (isTablet) {
                    showDualPaneDetail.value = SettingsDualPaneDetail.Security
                } else {
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toSecurity,
                        SettingsDestinations.Security.Args
                    )
                }
            }
            is SettingsListItemType.UserProfile -> {
                if (isTablet) {
                    showDualPaneDetail.value =
                        if (viewState.value.userProfileRequired) {
                            SettingsDualPaneDetail.AggUserProfile
                        } else {
                            SettingsDualPaneDetail.CoreUserProfile
                        }
                } else {
                    if (viewState.value.userProfileRequired) {
                        navigation.navigate(
                            SettingsDestinations.SettingsList.toAggUserProfile,
                            SettingsDestinations.AggUserProfile.Args
                        )
                    } else {
                        navigation.navigate(
                            SettingsDestinations.SettingsList.toCoreUserProfile,
                            SettingsDestinations.CoreUserProfile.Args
                        )
                    }
                }
            }
            is SettingsListItemType.ExternalTransferAccounts -> {
                navigation.navigate(
                    SettingsDestinations.SettingsList.toExternalTransfers,
                    ExternalTransferAccountDestinations.ExternalTransferAccountList.Args
                )
            }
            is SettingsListItemType.AddAccount -> {
                navigation.navigate(
                    SettingsDestinations.SettingsList.toAddAccount,
                    AccountDestinations.AccountProcessContainer.Args(
                        AccountProcessContainerProcessType.ADD_CONNECTION
                    )
                )
            }
            is SettingsListItemType.Notifications -> {
                // Android O (API 26) and later have notification channels, so the system channel
                // settings are opened instead of the in-app notification screen. Only older
                // versions reach the tablet or phone branch below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    launchNotificationChannelSettingsIntent.call()
                } else {
                    if (isTablet) {
                        showDualPaneDetail.value = SettingsDualPaneDetail.Notifications
                    } else {
                        navigation.navigate(
                            SettingsDestinations.SettingsList.toNotifications,
                            SettingsDestinations.NotificationSettings.Args
                        )
                    }
                }
            }
            is SettingsListItemType.UserAlerts -> {
                navigation.navigate(
                    SettingsDestinations.SettingsList.toUserAlerts,
                    AlertConfigDestinations.UserAlertsList.Args
                )
            }
            is SettingsListItemType.UserManagement -> {
                // Navigates only once the user's organization id is known.
                viewState.value.user?.organization?.organizationId?.id?.let { organizationId ->
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toOrganizationUserManagement,
                        OrganizationDestinations.UserManagement.Args(organizationId)
                    )
                }
            }
            is SettingsListItemType.InstitutionRow -> {
                // The tablet pane receives the institution id object itself, while the phone
                // destination receives its inner id value.
                if (isTablet) {
                    showDualPaneDetail.value =
                        SettingsDualPaneDetail.InstitutionAccountSettings(item.institution.id)
                } else {
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toInstitutionAccountSettings,
                        SettingsDestinations.InstitutionAccountSettings.Args(
                            item.institution.id.id
                        )
                    )
                }
            }
            is SettingsListItemType.TravelNotices -> {
                navigation.navigate(
                    SettingsDestinations.SettingsList.toTravelNotices,
                    TravelNoticesDestinations.TravelNotices.Args
                )
            }
            is SettingsListItemType.SendFeedback -> {
                // The feedback lookup runs on the io dispatcher. The when then resumes on
                // viewModelScope's main dispatcher, which is where LiveData values may be set
                // directly.
                viewModelScope.launch {
                    when (
                        val result =
                            withContext(dispatchers.io) {
                                getFeedbackUseCase.run()
                            }
                    ) {
                        is GetFeedbackUseCase.Result.SendByEmail -> {
                            // The email path hands the diagnostic report to the screen, which
                            // launches the send itself.
                            launchSendFeedback.value = result.diagnosticReport
                        }
                        is GetFeedbackUseCase.Result.SendByConversation -> {
                            // The conversation path opens the existing message thread by its id
                            // instead of composing an email.
                            navigation.navigate(
                                SettingsDestinations.SettingsList.toConversation,
                                MessageDestinations.ConversationDetails.Args(
                                    result.conversationId.id
                                )
                            )
                        }
                    }
                }
            }
            is SettingsListItemType.VersionInfo -> {
                if (isTablet) {
                    showDualPaneDetail.value = SettingsDualPaneDetail.VersionInfo
                } else {
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toVersionInfo,
                        SettingsDestinations.VersionInfoList.Args
                    )
                }
            }
            is SettingsListItemType.UserAgreements -> {
                // With several agreements the user picks from a list. With one, the EULA opens
                // directly.
                if (item.hasMultipleAgreements) {
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toUserAgreementList,
                        SettingsDestinations.UserAgreementList.Args
                    )
                } else {
                    navigation.navigate(
                        SettingsDestinations.SettingsList.toEula,
                        SettingsDestinations.UserAgreement.Args(UserAgreementType.Eula)
                    )
                }
            }
            is SettingsListItemType.DeveloperOptions -> {
                openDevOptions.call()
            }
            is SettingsListItemType.TextBanking -> {
                // Fetches the link URL before opening it in a custom tab. Unlike SendFeedback,
                // there is no withContext here, so the use case is called from viewModelScope's
                // own dispatcher.
                viewModelScope.launch {
                    // The spinner flag is raised before the fetch and lowered right after it
                    // returns, for success and failure alike.
                    dialogState.update { it.copy(isFetchingInstitutionLinkUrl = true) } // show spinner

                    val result = getInstitutionLinkUrlUseCase.run(item.link.id)
                    dialogState.update { it.copy(isFetchingInstitutionLinkUrl = false) } // hide spinner

                    // The success value reaches tap and opens the URL. The failure reaches mapLeft
                    // and replaces any current dialog with the error dialog. The error itself is
                    // not shown to the user.
                    result
                        .tap { url ->
                            navigation.navigate(
                                SettingsDestinations.SettingsList.toCustomTab,
                                CommonDestinations.CustomTab.Args(url)
                            )
                        }.mapLeft { error ->
                            dialogState.update {
                                // This dialog is typed INSTITUTION_LINK_ERROR. onDialogClicked has
                                // no case for that type, so any button on it only dismisses it.
                                it.copy(
                                    dialog = Type.INSTITUTION_LINK_ERROR to ConfirmationDialogViewState(
                                        message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                                        positiveButton = StringProvider.stringProviderForResource(R.string.ok)
                                    )
                                )
                            }
                        }
                }
            }
            is SettingsListItemType.PowerChangeAddress -> {
                // Same fetch, spinner and error handling as TextBanking, but a success opens the
                // JavaScript bridge web view and passes it the link's title as well as the URL.
                viewModelScope.launch {
                    dialogState.update { it.copy(isFetchingInstitutionLinkUrl = true) } // show spinner

                    val result = getInstitutionLinkUrlUseCase.run(item.link.id)
                    dialogState.update { it.copy(isFetchingInstitutionLinkUrl = false) } // hide spinner

                    result
                        .tap { url ->
                            navigation.navigate(
                                SettingsDestinations.SettingsList.toJavascriptBridgeWebview,
                                InstitutionLinkDestinations.JavascriptBridgeWebView.Args(
                                    url,
                                    item.link.title
                                )
                            )
                        }.mapLeft { error ->
                            dialogState.update {
                                it.copy(
                                    dialog = Type.INSTITUTION_LINK_ERROR to ConfirmationDialogViewState(
                                        message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                                        positiveButton = StringProvider.stringProviderForResource(R.string.ok)
                                    )
                                )
                            }
                        }
                }
            }
            is SettingsListItemType.RemoveProfile -> {
                // Stored before the dialog opens because onDialogClicked runs later and reads this
                // value to know what the neutral button stood for.
                viewState.update { it.copy(switchUserSettingsState = item.switchUserSettingsState) }

                // Example: MULTI_USER builds a dialog whose neutral button is "switch profile".
                // Pressing it later reaches the MULTI_USER case in onDialogClicked and fires
                // switchUser.
                val state =
                    when (item.switchUserSettingsState) {
                        // Only remove and cancel are offered. No neutral button is set, and
                        // shouldDisplayDialogAsActivity is left at its default.
                        SwitchUserSettingsState.DISABLED -> {
                            ConfirmationDialogViewState(
                                title = R.string.remove_profile_question_mark.asStringProvider(),
                                message =
                                    R.string.remove_profile_confirmation_message.asStringProvider(),
                                positiveButton = R.string.remove.asStringProvider(),
                                negativeButton = R.string.cancel.asStringProvider()
                            )
                        }
                        // The message joins the confirmation text and the add-profile hint through
                        // the two-argument arg_two_newlines_arg string. The neutral button offers
                        // adding a profile.
                        SwitchUserSettingsState.SINGLE_USER -> {
                            ConfirmationDialogViewState(
                                title = R.string.remove_profile_question_mark.asStringProvider(),
                                message =
                                    R.string.arg_two_newlines_arg.asStringProvider(
                                        R.string.remove_profile_confirmation_message.asStringProvider(),
                                        R.string.remove_profile_add_profile_message.asStringProvider()
                                    ),
                                positiveButton = R.string.remove_profile.asStringProvider(),
                                negativeButton = R.string.cancel.asStringProvider(),
                                neutralButton = R.string.add_profile.asStringProvider(),
                                shouldDisplayDialogAsActivity = true
                            )
                        }
                        // Same layout as SINGLE_USER, but the hint and the neutral button offer
                        // switching to another profile.
                        SwitchUserSettingsState.MULTI_USER -> {
                            ConfirmationDialogViewState(
                                title = R.string.remove_profile_question_mark.asStringProvider(),
                                message =
                                    R.string.arg_two_newlines_arg.asStringProvider(
                                        R.string.remove_profile_confirmation_message.asStringProvider(),
                                        R.string.remove_profile_switch_profile_message.asStringProvider()
                                    ),
                                positiveButton = R.string.remove_profile.asStringProvider(),
                                negativeButton = R.string.cancel.asStringProvider(),
                                neutralButton = R.string.switch_profile.asStringProvider(),
                                shouldDisplayDialogAsActivity = true
                            )
                        }
                    }

                // The dialog is tagged REMOVE_PROFILE so onDialogClicked can tell it apart from
                // the institution link error dialog.
                dialogState.update { it.copy(dialog = Type.REMOVE_PROFILE to state) }
            }
            is SettingsListItemType.ToggleableItem.DarkMode -> Unit
        }

    /**
     * Only dark mode can be toggled. The exhaustive when makes a new ToggleableItem subtype a
     * compile error here until it is handled.
     */
    fun onSettingsListItemToggled(
        type: SettingsListItemType.ToggleableItem,
        toggled: Boolean
    ): Unit =
        when (type) {
            is SettingsListItemType.ToggleableItem.DarkMode -> {
                // The stored setting and the live theme both receive the same toggled value, so
                // the saved choice and the current appearance match.
                darkModeSettingManager.setDarkMode(toggled)
                DarkModeSwitcher.refreshDarkMode(toggled)
            }
        }

    /**
     * Clears only the dialog. The spinner flag keeps whatever value it had.
     */
    fun onDialogDismissed() {
        dialogState.update { it.copy(dialog = null) }
    }

    /**
     * Maps a button press to an action by checking which dialog is open, then always closes it.
     */
    fun onDialogClicked(type: DialogButton) {
        // This is null when no dialog is open. That case falls to the else branch and only
        // dismisses.
        val dialogType = dialogState.value.dialog?.first

        when (dialogType) {
            Type.REMOVE_PROFILE -> {
                // This is the value the RemoveProfile tap wrote, unless a later emission from the
                // observed use case replaced it.
                val stateForAction = viewState.value.switchUserSettingsState
                when (type) {
                    // Confirming removal signs out whatever the user-switch state is.
                    DialogButton.POSITIVE -> {
                        signOut.call()
                    }
                    // Only the SINGLE_USER and MULTI_USER dialogs carry a neutral button, and it
                    // means add or switch respectively.
                    DialogButton.NEUTRAL -> {
                        when (stateForAction) {
                            SwitchUserSettingsState.SINGLE_USER -> {
                                addUser.call()
                            }
                            SwitchUserSettingsState.MULTI_USER -> {
                                switchUser.call()
                            }
                            // The DISABLED dialog has no neutral button. A null state means no
                            // RemoveProfile tap has set it, so nothing is fired.
                            SwitchUserSettingsState.DISABLED, null -> {
                                // Do nothing.
                            }
                        }
                    }
                    DialogButton.NEGATIVE -> {
                        // Do nothing.
                    }
                }
            }
            else -> { // Do nothing.
            }
        }

        // Runs after every button, so the dialog closes even for types this method does not act
        // on.
        onDialogDismissed()
    }

    /**
     * Carries the same five dependencies as the constructor and passes them on in the same order.
     */
    class Factory(
        private val observingSettingsUseCase: ObserveSettingsListViewStateUseCase,
        private val getFeedbackUseCase: GetFeedbackUseCase,
        private val darkModeSettingManager: DarkModeSettingManager,
        private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        private val dispatchers: DispatcherProvider
    ) {
        /**
         * Each call wraps construction of a new SettingsListViewModel in a
         * ViewModelProvider.Factory for the lifecycle library to use.
         */
        fun create(): ViewModelProvider.Factory =
            viewModelFactory {
                SettingsListViewModel(
                    observingSettingsUseCase,
                    getFeedbackUseCase,
                    darkModeSettingManager,
                    getInstitutionLinkUrlUseCase,
                    dispatchers
                )
            }
    }
}
