package com.welnemex.grip.navigation.drawer

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.alert.usecase.ObserveAlertsUseCase
import com.welnemex.android.alert.usecase.SyncAlertsUseCase
import com.welnemex.android.common.ui.BuildTimeLibraryConfiguration
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationDrawerListObject
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.conversations.usecase.ObserveUnreadMessageCountUseCase
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkCardsUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.message.MessageItemId
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.android.message.usecase.SyncMessagesUseCase
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.attachment.usecase.ObserveFailedAttachmentsUseCase
import com.welnemex.conversations.conversation.persistence.ConversationLocalDataSource
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.conversation.usecase.SyncConversationUseCase
import java.util.UUID

interface NavigationDrawerViewModel {

    /**
     * Non-null LiveData with an out-projected type, so callers of the interface can read state but
     * cannot set a value. The implementation may publish any concrete subtype of the view state.
     */
    val viewState: NonNullMutableLiveData<out NavigationDrawerViewState>
    val launchInstitutionLinkUrl: SingleLiveEvent<Pair<String, String>>
    val navigation: NavigationLiveEvent
    val navigateToCardSelectionForInstitutionLink: SingleLiveEvent<Pair<InstitutionLink, List<InstitutionLinkCard>>>
    val navigateToInstitutionLinkUrl: SingleLiveEvent<Pair<String, String>>
    val navigateToMessageItem: SingleLiveEvent<MessageItemId>
    val dismissProgressForDeepLink: SingleLiveEvent<Unit>
    val showProgressForDeepLink: SingleLiveEvent<Unit>
    val showErrorSnackbarForDeepLink: SingleLiveEvent<Unit>
    val showFailedAttachmentUploads: SingleLiveEvent<List<Attachment>>

    /**
     * This should be called when the user has clicked an item from the
     * navigation drawer. This could include a [CollapsibleNavigationItem].
     * The root view should communicate the selection of this event by using
     * [viewState.selectedItem]. The callbacks passed to this function
     * will be invoked by the user interacting with the navigation objects, if the
     * implementer wants them invoked.
     */
    fun onClickNavigationObject(
        navigationObject: NavigationDrawerListObject,
        callbacks: NavigationDrawerCallbacks
    )

    /**
     * This should be a signal that the user has dismissed the drawer.
     */
    fun onDrawerClosed()


    /**
     * Set the selection item. This should only be used for the initial
     * setup of this object.
     */
    fun setSelectedItem(selectedItem: SelectableNavigationItem)


    /**
     * This should be called whenever the user taps on the user footer header.
     * When the drawer is open and the [NavigationDrawerViewState.userFooterExpanded] is
     * true, this should be called to collapse the footer.
     */
    fun onClickUserFooter()

    /**
     * This should be called when the user taps on the **Start a new conversation** button.
     */
    fun onStartANewConversation()

    /**
     * This should be called from the root view to indicate that the user has cancelled the dialog
     */
    fun onDialogCancelled()

    /**
     * This should be called from the root view to indicate that the user has clicked the specified button
     */
    fun onDialogClicked(button: DialogButton)

    /**
     * Deep-link entry points. Each target id arrives as a raw string.
     */
    fun onNavigateToDeposits()
    fun onGetMessages(messageId: String)
    fun onGetAlerts(alertId: String)
    fun onGetConversation(conversationId: String)
    fun onNavigateToInstitutionLink(linkId: String)

    /**
     * This is to be used to present DI artifacts.
     * */
    interface Factory {
        // Each call goes through the activity's ViewModelProvider, so repeated calls for the same
        // activity return the same instance, including after a configuration change.
        fun create(activity: FragmentActivity): NavigationDrawerViewModel
    }

    /**
     * Holds every dependency so the view model is built only when ViewModelProvider needs a new
     * instance. localUserId is captured here and passed through unchanged.
     */
    class BaseFactory(
        private val localUserId: UUID,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val userRepository: UserRepository,
        private val observeMessagesUseCase: ObserveMessagesUseCase,
        private val syncMessagesUseCase: SyncMessagesUseCase,
        private val syncAlertsUseCase: SyncAlertsUseCase,
        private val observeAlertsUseCase: ObserveAlertsUseCase,
        private val observeUnreadMessageCount: ObserveUnreadMessageCountUseCase,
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
        private val developerOptionsManager: DeveloperOptionsManager
    ) : Factory {
        override fun create(activity: FragmentActivity): NavigationDrawerViewModel {
            // ViewModelProvider calls this only when the activity's store has no instance under
            // the key yet. Otherwise it returns the stored one, and these dependencies are not
            // used again.
            val factory = object : ViewModelProvider.Factory {
                // modelClass is ignored and a BaseNavigationDrawerViewModel is always built. The
                // unchecked cast therefore holds only for requests of that class or a supertype,
                // as in the lookup below.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Arguments are positional and must follow the constructor's order, which
                    // takes localUserId third, not first as listed in this factory.
                    val viewModel = BaseNavigationDrawerViewModel(
                        observePrimaryInstitutionUseCase,
                        userRepository,
                        localUserId,
                        observeMessagesUseCase,
                        syncMessagesUseCase,
                        syncAlertsUseCase,
                        observeAlertsUseCase,
                        observeUnreadMessageCount,
                        schedulers,
                        createNewConversationUseCase,
                        observeFailedAttachmentsUseCase,
                        syncConversationUseCase,
                        conversationLocalDataSource,
                        getInstitutionLinkUrlUseCase,
                        getInstitutionLinkUrlForAccountUseCase,
                        getInstitutionLinkCardsUseCase,
                        buildTimeLibraryConfiguration,
                        getPrimaryInstitutionUseCase,
                        syncInstitution,
                        dispatchers,
                        developerOptionsManager,
                    )
                    return viewModel as T
                }
            }

            // Scoped to the activity, so every fragment of that activity using this factory shares
            // one drawer view model. It is cleared only when the activity is finished, not on
            // recreation.
            val viewModelProvider = ViewModelProvider(activity, factory)
            // The default key comes from the class name, so a second lookup with the same class
            // returns the cached instance instead of calling the factory.
            val viewModel = viewModelProvider[BaseNavigationDrawerViewModel::class.java]
            // Callers get only the interface type.
            return viewModel
        }
    }
}
