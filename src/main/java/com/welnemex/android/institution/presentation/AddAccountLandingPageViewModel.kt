/*
 * Builds the rows of an add-account landing screen from a stream of the primary institution, and
 * turns row taps into navigation, a one-shot event or a link fetch. The init block collects the
 * institution stream and rebuilds the row list on each emission. Clicking a link row shows
 * progress, fetches a URL on the IO dispatcher, hides progress, and then either navigates or
 * stores an error dialog. The row list, progress flag and dialog live together in viewState, and
 * the dialog handlers clear it. One-time actions go out through navigation and addUser.
 */
package com.welnemex.android.institution.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForString
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.welnemex.android.institution.R

class AddAccountLandingPageViewModel(
    val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    val getInstitutionLinkUseCase: GetInstitutionLinkUrlUseCase,
    val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Holds the three dependencies so that create() can return a ViewModelProvider.Factory. The
     * factory passes getInstitutionLinkUrlUseCase into the constructor parameter named
     * getInstitutionLinkUseCase.
     */
    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
        private val dispatcherProvider: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory {
            return viewModelFactory {
                AddAccountLandingPageViewModel(
                    observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
                    getInstitutionLinkUseCase = getInstitutionLinkUrlUseCase,
                    dispatcherProvider = dispatcherProvider,
                )
            }
        }
    }

    /**
     * Starts with no rows, a null value and false, so the screen renders empty until the
     * institution stream first emits.
     */
    val viewState = NonNullMutableLiveData(AddAccountLandingPageViewState(emptyList(), null, false))
    /**
     * Carries navigation directions built by onItemClicked and by a successful link fetch.
     */
    val navigation = NavigationLiveEvent()
    /**
     * Fired only for the SwitchUser row; this class takes no further action on it.
     */
    val addUser = SingleLiveEvent<Unit>()

    init {
        // distinctUntilChanged drops an emission equal to the previous one, so an unchanged
        // institution does not rebuild the list. Collection is tied to this view model and runs
        // with the given dispatchers.
        observePrimaryInstitutionUseCase.observe()
            .distinctUntilChanged()
            .observeWithViewModel(
                viewModel = this,
                dispatchers = dispatcherProvider,
            ) { institution ->

                val abilities = institution.abilities
                // Every row built below from these links keeps the order in which the links appear
                // in this list.
                val links = institution.institutionLinks

                // Account-opening rows use a theme attribute icon (Either.Right). The other link
                // groups use drawables (Either.Left).
                val accountOpeningItems = links.filter {
                    it.type == InstitutionLinkType.ACCOUNT_OPENING
                }.map {
                    RenderableAddAccountItem(
                        Either.Right(R.attr.fi_icon),
                        stringProviderForString(it.title),
                        stringProviderForString(it.description),
                        RenderableAddAccountItemType.InstitutionLinkRow(it)
                    )
                }
                // Loan account opening links become rows with the document graphic.
                val loanApplyItems = links.filter {
                    it.type == InstitutionLinkType.LOAN_ACCOUNT_OPENING
                }.map {
                    RenderableAddAccountItem(
                        Either.Left(R.drawable.graphic_document),
                        stringProviderForString(it.title),
                        stringProviderForString(it.description),
                        RenderableAddAccountItemType.InstitutionLinkRow(it)
                    )
                }

                // Power loan application links also use the document graphic.
                val powerLoanApplyItems = links.filter {
                    it.type == InstitutionLinkType.POWER_LOAN_APPLICATION
                }.map {
                    RenderableAddAccountItem(
                        Either.Left(R.drawable.graphic_document),
                        stringProviderForString(it.title),
                        stringProviderForString(it.description),
                        RenderableAddAccountItemType.InstitutionLinkRow(it)
                    )
                }

                // Power share links use the split graphic.
                val powerShareItems = links.filter {
                    it.type == InstitutionLinkType.POWER_SHARE
                }.map {
                    RenderableAddAccountItem(
                        Either.Left(R.drawable.graphic_split),
                        stringProviderForString(it.title),
                        stringProviderForString(it.description),
                        RenderableAddAccountItemType.InstitutionLinkRow(it)
                    )
                }

                // These three fixed rows are built on every emission, but only those allowed by
                // abilities reach the list below.
                val externalIncomeItem = RenderableAddAccountItem(
                    icon = Either.Left(R.drawable.graphic_institution),
                    title = stringProviderForResource(R.string.connect_an_institution),
                    subtitle = stringProviderForResource(R.string.connect_an_institution_description),
                    type = RenderableAddAccountItemType.ConnectAnInstitution
                )
                // Stands for external transfers in either direction.
                val externalAccountItem = RenderableAddAccountItem(
                    icon = Either.Left(R.drawable.graphic_transfer),
                    title = stringProviderForResource(R.string.make_external_transfers),
                    subtitle = stringProviderForResource(R.string.make_external_transfers_description),
                    type = RenderableAddAccountItemType.AddExternalTransferAccount
                )
                // The subtitle resource is formatted with the institution's name.
                val switchUserItem = RenderableAddAccountItem(
                    icon = Either.Left(R.drawable.graphic_people),
                    title = stringProviderForResource(R.string.switch_profiles),
                    subtitle = stringProviderForResource(
                        R.string.add_user_description,
                        institution.name
                    ),
                    type = RenderableAddAccountItemType.SwitchUser
                )

                // listOfNotNull drops the rows that are turned off. For example, if
                // externalAccountsEnabled is false, externalTransferOutbound is true and
                // switchUserEnabled is false, only externalAccountItem remains.
                val items = listOfNotNull(
                    if (abilities.externalAccountsEnabled) externalIncomeItem else null,
                    if (abilities.externalTransferInbound || abilities.externalTransferOutbound) externalAccountItem else null,
                    if (abilities.switchUserEnabled) switchUserItem else null,
                )
                // The four link groups come first, then the fixed rows. A link whose type matches
                // none of the four filters is not shown.
                val renderableItems =
                    accountOpeningItems + loanApplyItems + powerLoanApplyItems + powerShareItems + items
                // copy replaces only the items, so a pending dialog or progress flag survives a
                // refresh.
                viewState.update { it.copy(items = renderableItems) }
            }
    }

    /**
     * The fixed row types are matched by equality, and InstitutionLinkRow by an is-check because
     * it carries its link. Any other type does nothing.
     */
    fun onItemClicked(type: RenderableAddAccountItemType) {
        if (type == RenderableAddAccountItemType.AddExternalTransferAccount) {
            navigation.navigate(
                NavDslDirection(
                    InstitutionDestinations.AddAccountLandingPage.toExternalTransferAccountSetUp,
                    ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.Args
                )
            )
        } else if (type == RenderableAddAccountItemType.ConnectAnInstitution) {
            navigation.navigate(
                NavDslDirection(
                    InstitutionDestinations.AddAccountLandingPage.toInstitutionSearch,
                    InstitutionDestinations.AddInstitutionSearch.Args
                )
            )
        } else if (type is RenderableAddAccountItemType.InstitutionLinkRow) {
            // Hands off to the asynchronous URL fetch.
            institutionLinkSelected(type.link)
        } else if (type == RenderableAddAccountItemType.SwitchUser) {
            addUser.call()
        }
    }

    /**
     * Each call starts its own fetch, and the order of the state updates below matters.
     */
    private fun institutionLinkSelected(link: InstitutionLink) {
        // Progress is shown before the coroutine starts, so it stays visible for the whole fetch.
        viewState.update { it.copy(showProgressDialog = true) }
        viewModelScope.launch {
            // The use case runs on the IO dispatcher. Execution then resumes in viewModelScope,
            // where the state and navigation updates below happen.
            val result = withContext(dispatcherProvider.io) {
                getInstitutionLinkUseCase.run(link.id)
            }
            // Progress is cleared before branching, so both success and failure hide it.
            viewState.update { it.copy(showProgressDialog = false) }
            when (result) {
                is Either.Right -> {
                    // Logs only the link type, not the fetched value.
                    Logs.logMessage(TAG, "Opening PowerOn link type: ${link.type}")
                    // The link decides between a web view with a JavaScript bridge and a custom
                    // tab. Both receive the fetched value from result.value.
                    if (link.requiresJavascriptBridge()) {
                        navigation.navigate(
                            NavDslDirection(
                                InstitutionDestinations.AddAccountLandingPage.toJavaScriptBridge,
                                InstitutionLinkDestinations.JavascriptBridgeWebView.Args(result.value)
                            )
                        )
                    } else {
                        navigation.navigate(
                            NavDslDirection(
                                InstitutionDestinations.AddAccountLandingPage.toInstitutionLinkTab,
                                CommonDestinations.CustomTab.Args(result.value)
                            )
                        )
                    }
                }

                is Either.Left -> {
                    // The failure value is discarded, and the user sees a generic message with
                    // only an OK button.
                    val dialog = ConfirmationDialogViewState(
                        message = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                        positiveButton = stringProviderForResource(R.string.ok)
                    )
                    // The dialog stays in viewState until onDialogClicked or onDialogCanceled
                    // clears it.
                    viewState.update { it.copy(dialog = dialog) }
                }
            }
        }
    }

    /**
     * The button type is ignored, so any button dismisses the dialog.
     */
    fun onDialogClicked(type: DialogButton) {
        dismissDialog()
    }

    /**
     * Cancelling leads to the same state as pressing a button.
     */
    fun onDialogCanceled() {
        dismissDialog()
    }

    /**
     * Clears only the dialog, leaving the items and the progress flag as they are.
     */
    private fun dismissDialog() {
        viewState.update { it.copy(dialog = null) }
    }
}

/**
 * File-private tag passed to Logs.logMessage when a link is opened.
 */
private const val TAG = "sso"
