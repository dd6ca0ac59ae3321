/*
 * Decides where the documents feature should send the user when it opens, and emits that choice as
 * a navigation event or as a dialog in the view state. The init block combines seven streams:
 * primary institution, account institution links, institution document settings, document settings
 * data, disclosure, disclosure acceptance and current user. It reruns the routing decision on each
 * combined emission, so a later emission can navigate again. The decision picks the first match in
 * this order: external institution link, document list, error, disclosure screen, enrollment
 * screens, then document list. Error and notification dialogs are answered through
 * onDialogClicked, and Factory binds the per-screen accountId and startedForEnrollment.
 */
package com.welnemex.android.document.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import arrow.core.Either
import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple7
import arrow.core.toOption

import com.welnemex.android.account.AccountComparator
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountsUseCase
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.model.DocumentsNotificationMethod
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList
import com.welnemex.android.document.model.DocumentsSettingsData_DocumentsSettings
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.model.isEnrolled
import com.welnemex.android.document.model.isEnrollmentEnabled
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptance
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.combine

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.reactive.asFlow

/**
 * accountId narrows routing to one account when present; startedForEnrollment sends the user to
 * enrollment settings, but only after the earlier checks in the routing decision have passed.
 */
class DocumentRoutingViewModel(
    private val dispatchers: DispatcherProvider,
    private val getAccountsUseCase: GetAccountsUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    observeAccountInstitutionLinksUseCase: ObserveAccountInstitutionLinksUseCase,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
    observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
    documentDisclosureManager: DocumentDisclosureManager,
    accountId: AccountId?,
    startedForEnrollment: Boolean
) : ViewModel() {
    /**
     * Holds the coroutine that resolves the external documents link. It is cancelled before a new
     * one starts, so a routing pass triggered by a newer emission replaces an older lookup that is
     * still running.
     */
    private var getInstitutionLinkJob: Job? = null
    /**
     * Starts from a blank string provider and a null second value. onDialogClicked reads dialog
     * from this state and ignores clicks while it is null.
     */
    val viewState = NonNullMutableLiveData(DocumentRoutingViewState("".asStringProvider(), null))
    val navigation = NavigationLiveEvent()
    private val disposable = CompositeDisposable()
    init {
        // filterNotNull drops null institutions, so no routing decision is made until a primary
        // institution is available.
        observePrimaryInstitutionUseCase
            .observe()
            .filterNotNull()
            .combine(
                observeAccountInstitutionLinksUseCase.observe(),
                observeInstitutionDocumentSettingsUseCase.observe(),
                observeDocumentSettingsDataUseCase.observe(),
                documentDisclosureManager.observeDocumentDisclosure().asFlow(),
                documentDisclosureManager.observeUserDocumentDisclosureAcceptance().asFlow(),
                requireCurrentUserUseCase.observe()
            ) { institution,
                accountLinks,
                maybeInstitutionSettings,
                documentsAccountSettings,
                maybeDisclosure,
                maybeDisclosureAcceptance,
                user ->
                Tuple7(
                    institution,
                    accountLinks,
                    maybeInstitutionSettings,
                    documentsAccountSettings,
                    maybeDisclosure.orNull(),
                    maybeDisclosureAcceptance.orNull(),
                    user
                )
            }
            .observeWithViewModel(this, dispatchers) { (
                institution,
                accountLinks,
                maybeInstitutionSettings,
                documentsAccountSettings,
                disclosure,
                disclosureAcceptance,
                user
            ) ->
                val electronicDocumentsEnabled = institution.abilities.electronicDocumentsEnabled

                // A null settings value or disabled electronic documents both give None. For
                // example, if electronicDocumentsEnabled is false, settings that are present are
                // still ignored and the user goes to the institution link.
                when (val institutionSettingsOption = maybeInstitutionSettings.takeIf { electronicDocumentsEnabled }.toOption()) {
                    None -> navigateToDocumentsInstitutionLink(institution, accountLinks)
                    is Some -> {
                        val institutionSettings = institutionSettingsOption.value
                        // The view state takes the institution settings before any branch runs, so
                        // the error and navigation outcomes below all see the updated state.
                        viewState.applyUpdate(institutionSettingsUpdate(institutionSettings))
                        with (institutionSettings) {
                            when {
                                // Branch order matters: when enrollment is disabled, missing
                                // account settings, disclosure and startedForEnrollment are never
                                // checked.
                                !isEnrollmentEnabled -> navigateToDocumentsList(
                                    institutionSettings,
                                    institution,
                                    accountLinks,
                                    accountId
                                )
                                // With enrollment enabled, absent account settings cannot be
                                // routed. This branch also ensures enrollmentRequired below is
                                // only reached with non-null settings.
                                documentsAccountSettings == null -> showGenericError()
                                // The disclosure check comes before both enrollment branches, so
                                // even a screen started for enrollment must first accept the
                                // current disclosure.
                                disclosureAcceptanceRequired(disclosure, disclosureAcceptance) -> {
                                    navigation.navigate(
                                        NavDslDirection(
                                            DocumentDestinations.Documents.Routing.toDisclosure,
                                            DocumentDestinations.Documents.Disclosure.Args
                                        )
                                    )
                                }
                                // A screen started for enrollment goes to enrollment settings
                                // whatever the current enrollment status is.
                                startedForEnrollment -> {
                                    navigateToEnrollment(
                                        institutionSettings,
                                        user,
                                        accountId,
                                        startedForEnrollment,
                                        DocumentDestinations.Documents.Routing.toEnrollmentSettings
                                    )
                                }
                                // Reached only when not started for enrollment. It uses the plain
                                // enrollment destination when the account, or every account, lacks
                                // enrollment.
                                enrollmentRequired(accountId, documentsAccountSettings) -> {
                                    navigateToEnrollment(
                                        institutionSettings,
                                        user,
                                        accountId,
                                        startedForEnrollment,
                                        DocumentDestinations.Documents.Routing.toEnrollment
                                    )
                                }
                                else -> navigateToDocumentsList(
                                    institutionSettings,
                                    institution,
                                    accountLinks,
                                    accountId
                                )
                            }
                        }
                    }
                }
            }
    }
    /**
     * The SSO flag overrides the native list: institutions with it set go to the external
     * documents link instead. The list receives the raw account id, or null for all accounts.
     */
    private fun navigateToDocumentsList(
        institutionSettings: InstitutionDocumentsSettings,
        institution: PrimaryInstitution,
        accountLinks: Map<InstitutionLink, List<AccountId>>,
        accountId: AccountId?,
    ) {
        if (institutionSettings.documentsNativeEnrollmentSSO) {
            navigateToDocumentsInstitutionLink(institution, accountLinks)
        } else {
            navigation.navigate(
                NavDslDirection(
                    DocumentDestinations.Documents.Routing.toDocumentList,
                    DocumentDestinations.Documents.DocumentList.Args(accountId?.id)
                )
            )
        }
    }
    /**
     * Both enrollment routes share this check and differ only in destination. A user with no
     * usable notification method gets a dialog instead of navigation.
     */
    private fun navigateToEnrollment(
        institutionSettings: InstitutionDocumentsSettings,
        user: UserVo,
        accountId: AccountId?,
        startedForEnrollment: Boolean,
        destination: Int,
    ) {
        if (!userHasValidNotificationMethod(
                institutionSettings.supportedNotificationMethods,
                user
            )
        ) {
            showNoValidNotificationMethods()
        } else {
            navigation.navigate(
                NavDslDirection(
                    destination,
                    DocumentDestinations.Documents.EnrollmentProcess.Args(
                        accountId?.id,
                        startedForEnrollment
                    )
                )
            )
        }
    }
    /**
     * Acceptance is required only when a disclosure exists and the user's acceptance is missing or
     * belongs to another disclosure. For example, disclosure id 7 with accepted id 5 returns true,
     * and no disclosure at all returns false.
     */
    private fun disclosureAcceptanceRequired(
        disclosure: DocumentDisclosure?,
        disclosureAcceptance: UserDocumentDisclosureAcceptance?
    ): Boolean = when {
        disclosure == null -> false
        disclosureAcceptance == null -> true
        disclosureAcceptance.id != disclosure.id -> true
        else -> false
    }
    /**
     * With accountId, enrollment is required only if the list has an unenrolled entry for that
     * account; an account missing from the list gives false. Without accountId, it is required
     * when no entry is enrolled, which includes an empty list. A single settings object just
     * checks its own isEnrolled.
     */
    private fun enrollmentRequired(
        accountId: AccountId?,
        documentsAccountSettings: DocumentsSettingsData
    ): Boolean = when (documentsAccountSettings) {
        is DocumentsSettingsData_AccountDocumentsSettingsList ->
            documentsAccountSettings.value.let { settingsList ->
                accountId
                    ?.let { settingsList.any { it.accountId == accountId && !it.isEnrolled } }
                    ?: settingsList.none { it.isEnrolled }
            }
        is DocumentsSettingsData_DocumentsSettings -> !documentsAccountSettings.value.isEnrolled
    }
    private fun userHasValidNotificationMethod(
        supportedNotificationMethods: Set<DocumentsNotificationMethod>,
        user: UserVo
    ): Boolean {
        // No listed methods means no constraint, so the user passes.
        if (supportedNotificationMethods.isEmpty()) return true
        // One usable method is enough. For example, with {EMAIL, PHONE}, a blank email and a set
        // phone number return true, and NO_NOTIFY always passes.
        return supportedNotificationMethods.any {
            when (it) {
                DocumentsNotificationMethod.NO_NOTIFY -> true
                DocumentsNotificationMethod.EMAIL -> !user.email.isNullOrBlank()
                DocumentsNotificationMethod.PHONE -> !user.phoneNumber.isNullOrBlank()
            }
        }
    }
    /**
     * Resolves a URL for the external documents page and opens it in a custom tab. It prefers the
     * institution-wide DOCUMENTS link and falls back to a per-account DOCUMENTS_BY_ACCOUNT link.
     */
    private fun navigateToDocumentsInstitutionLink(
        institution: PrimaryInstitution,
        accountLinks: Map<InstitutionLink, List<AccountId>>
    ) {
        // Cancelling first keeps one lookup at a time, so an older request cannot navigate after a
        // newer routing pass has started.
        getInstitutionLinkJob?.cancel()
        // Only the first DOCUMENTS link is used when several exist.
        val institutionLinkId = institution.institutionLinks
            .firstOrNull { it.type == InstitutionLinkType.DOCUMENTS }
            ?.id
        // Runs in viewModelScope, so the lookup ends when the ViewModel is cleared.
        getInstitutionLinkJob = viewModelScope.launch {
            // Both branches yield the same Either so one when can handle the result. A missing
            // per-account link or account shows the generic error and returns early.
            val linkVoEither = if (institutionLinkId == null) {
                val accountLink = accountLinks
                    .asIterable()
                    .find { (linkVo, _) ->
                        linkVo.type == InstitutionLinkType.DOCUMENTS_BY_ACCOUNT
                    } ?: return@launch showGenericError()
                // Keeps the user's accounts that the link lists, orders them with
                // AccountComparator for this institution, and takes the first id. If none match,
                // the result is null and the generic error is shown.
                val accountId = withContext(dispatchers.io) {
                    getAccountsUseCase.run()
                        .filter { account -> account.id in accountLink.value }
                        .sortedWith(AccountComparator(institution.id))
                        .firstOrNull()
                        ?.id
                } ?: return@launch showGenericError()
                // The URL request is scoped to both the chosen account and the link's own id.
                withContext(dispatchers.io) {
                    getInstitutionLinkUrlForAccountUseCase.run(accountId, accountLink.key.id)
                }
            } else {
                // The institution-wide link needs only its id.
                withContext(dispatchers.io) { getInstitutionLinkUrlUseCase.run(institutionLinkId) }
            }
            // Left shows the generic error. Right carries the URL value into the custom tab
            // arguments.
            when(linkVoEither) {
                is Either.Left -> showGenericError()
                is Either.Right -> {
                    navigation.navigate(
                        NavDslDirection(
                            DocumentDestinations.Documents.Routing.toCustomTab,
                            CommonDestinations.CustomTab.Args(linkVoEither.value)
                        )
                    )
                }
            }
        }
    }
    /**
     * Internal so callers in the same module can raise the same error state.
     */
    internal fun showGenericError() {
        viewState.applyUpdate(showGenericErrorUpdate)
    }
    /**
     * Sets the dialog shown when enrollment is blocked by a missing notification method.
     */
    private fun showNoValidNotificationMethods() {
        viewState.applyUpdate(showNoValidNotificationMethodsUpdate)
    }
    /**
     * Clicks are ignored while no dialog is in the view state. JUST_DISMISS goes back for any
     * button, and POSITIVE_SHOW_SUPPORT opens support only for the positive button and goes back
     * otherwise.
     */
    fun onDialogClicked(button: DialogButton) {
        val dialogInfo = viewState.value.dialog ?: return
        when (dialogInfo.first) {
            DocumentRoutingDialogType.JUST_DISMISS -> onDialogCancelled()
            DocumentRoutingDialogType.POSITIVE_SHOW_SUPPORT -> {
                when (button) {
                    DialogButton.POSITIVE -> {
                        navigation.navigate(
                            NavDslDirection(
                                DocumentDestinations.Documents.Routing.toSupport,
                                InstitutionDestinations.Support.Args
                            )
                        )
                    }
                    else -> {
                        onDialogCancelled()
                    }
                }
            }
        }

    }
    /**
     * Dismissing a dialog leaves the routing screen, since no other destination has been chosen.
     */
    fun onDialogCancelled() {
        navigation.navigateBack()
    }
    /**
     * Same effect as cancelling a dialog, exposed separately for the back action.
     */
    fun onNavigateBack() {
        navigation.navigateBack()
    }
    /**
     * Only the disposable needs releasing here, because viewModelScope cancels its own coroutines
     * when the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposable.dispose()
    }
    /**
     * Holds the shared dependencies so each screen only supplies its account id and enrollment
     * flag.
     */
    class Factory(
        private val dispatchers: DispatcherProvider,
        private val getAccountsUseCase: GetAccountsUseCase,
        private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val observeAccountInstitutionLinksUseCase: ObserveAccountInstitutionLinksUseCase,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val observeDocumentSettingsDataUseCase: ObserveDocumentSettingsDataUseCase,
        private val observeInstitutionDocumentSettingsUseCase: ObserveInstitutionDocumentSettingsUseCase,
        private val documentDisclosureManager: DocumentDisclosureManager,
    ) {
        /**
         * Returns a provider factory, so a new ViewModel is built only when the ViewModelProvider
         * needs one for the owner.
         */
        fun create(accountId: AccountId?, startedForEnrollment: Boolean): ViewModelProvider.Factory = viewModelFactory {
            DocumentRoutingViewModel(
                dispatchers,
                getAccountsUseCase,
                getInstitutionLinkUrlUseCase,
                getInstitutionLinkUrlForAccountUseCase,
                requireCurrentUserUseCase,
                observeAccountInstitutionLinksUseCase,
                observePrimaryInstitutionUseCase,
                observeDocumentSettingsDataUseCase,
                observeInstitutionDocumentSettingsUseCase,
                documentDisclosureManager,
                accountId,
                startedForEnrollment
            )
        }
    }
}
