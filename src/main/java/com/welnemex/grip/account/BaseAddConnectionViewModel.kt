/*
 * Builds the list of connection options for the add-connection screen from the primary
 * institution, and turns the user's choices into connection processes, navigation or an error
 * dialog. The constructor may first set a preset process, then subscribes to the primary
 * institution stream; each new value rebuilds the options through updateState. Every change to the
 * view state goes through performUpdate, which copies the current AddConnectionViewState, so the
 * loading flag, dialog and options change independently. Choosing an institution link fetches its
 * URL on the io dispatcher before a process is emitted. The nested Factory scopes one instance to
 * a fragment.
 */
package com.welnemex.grip.account

import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.adapter.institutionconnection.InstitutionConnectionType
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With showOnlyInstitutionLinks set, only institution links are offered and ability-based options
 * are never added.
 */
internal class BaseAddConnectionViewModel(
  connectionProcessOverride: ConnectionProcess?,
  showOnlyInstitutionLinks: Boolean,
  val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
  val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  val schedulers: SchedulerProvider,
  val dispatchers: DispatcherProvider,
  application: GripApplication,
) : AndroidViewModel(application), AddConnectionViewModel {
  /**
   * Starts with the add_account title, an empty option list, no loading and no dialog, so the
   * screen has a value before the first institution arrives.
   */
  override val viewState: NonNullMutableLiveData<AddConnectionViewState> =
    NonNullMutableLiveData(AddConnectionViewState(StringProvider.stringProviderForResource(R.string.add_account), listOf(), false, null))
  override val connectionProcess: SingleLiveEvent<ConnectionProcess> = SingleLiveEvent()
  override val navigate: NavigationLiveEvent = NavigationLiveEvent()
  private val disposable: CompositeDisposable = CompositeDisposable()

  init {
    // The preset process is written before the institution stream is observed, so it is in place
    // ahead of any option list.
    if (connectionProcessOverride != null) {
      connectionProcess.value = connectionProcessOverride
    }
    // distinctUntilChanged skips rebuilding when an emission equals the previous one.
    observePrimaryInstitutionUseCase.observe()
      .distinctUntilChanged()
      .observeWithViewModel(this, dispatchers) { updateState(it, showOnlyInstitutionLinks) }
  }

  private fun updateState(primaryInstitution: PrimaryInstitution, showOnlyInstitutionLinks: Boolean) {
    // In links-only mode the loading flag goes on here and is cleared by whichever update below
    // runs; AddAccount and AddUser are never added in this mode, so no branch leaves it on.
    if (showOnlyInstitutionLinks) {
      performUpdate { it.copy(institutionLinkLoading = true) }
    }
    // Links are grouped by type in a fixed order (account opening, loan account opening, power
    // loan application, power share), each group sorted by title; for example, account-opening
    // links "B" and "A" plus a power-share link "C" give A, B, C.
    val connectionTypes: MutableList<InstitutionConnectionType> = mutableListOf()
    connectionTypes.addAll(
      primaryInstitution.institutionLinks
        .filter { it.type == InstitutionLinkType.ACCOUNT_OPENING }
        .sortedWith(titleSorter())
        .map { InstitutionConnectionType.AddConnectionViaLink(it, R.mipmap.ic_launcher, null) }
    )
    connectionTypes.addAll(
      primaryInstitution.institutionLinks
        .filter { it.type == InstitutionLinkType.LOAN_ACCOUNT_OPENING }
        .sortedWith(titleSorter())
        .map { InstitutionConnectionType.AddConnectionViaLink(it, R.drawable.graphic_document, R.attr.body_text_theme_color) }
    )
    connectionTypes.addAll(
      primaryInstitution.institutionLinks
        .filter { it.type == InstitutionLinkType.POWER_LOAN_APPLICATION }
        .sortedWith(titleSorter())
        .map { InstitutionConnectionType.AddConnectionViaLink(it, R.drawable.graphic_document, R.attr.body_text_theme_color) }
    )
    connectionTypes.addAll(
      primaryInstitution.institutionLinks
        .filter { it.type == InstitutionLinkType.POWER_SHARE }
        .sortedWith(titleSorter())
        .map { InstitutionConnectionType.AddConnectionViaLink(it, R.drawable.graphic_split, R.attr.body_text_theme_color) }
    )
    // Ability-based options always follow the links.
    if (!showOnlyInstitutionLinks) {
      if (primaryInstitution.abilities.externalAccountsEnabled) {
        connectionTypes.add(InstitutionConnectionType.AddAccount)
      }
      // Either transfer direction is enough to offer the external transfer option.
      if (primaryInstitution.abilities.externalTransferInbound || primaryInstitution.abilities.externalTransferOutbound) {
        connectionTypes.add(InstitutionConnectionType.AddExternalTransferAccount)
      }
      if (primaryInstitution.abilities.switchUserEnabled) {
        connectionTypes.add(InstitutionConnectionType.AddUser)
      }
    }
    when {
      // A single account or user option starts its process right away
      connectionTypes.size == 1 -> when (connectionTypes.first()) {
        is InstitutionConnectionType.AddAccount -> connectionProcess.value = ConnectionProcess.AddAccount(isFirstConnection = true)
        is InstitutionConnectionType.AddUser -> connectionProcess.value = ConnectionProcess.AddUser(isFirstConnection = true)
        is InstitutionConnectionType.AddConnectionViaLink -> performUpdate { it.copy(connections = connectionTypes, institutionLinkLoading = false) }
        else -> performUpdate { it.copy(connections = connectionTypes, institutionLinkLoading = false) }
      }
      else -> performUpdate {
        it.copy(connections = connectionTypes, institutionLinkLoading = false)
      }
    }
  }

  /**
   * Orders links by their title's natural ordering.
   */
  private fun titleSorter(): Comparator<in InstitutionLink> = compareBy { it.title }

  override fun onAddAccountSelected() {
    // isFirstConnection is false here because the user picked this from a list, unlike the
    // automatic start in updateState.
    connectionProcess.value = ConnectionProcess.AddAccount(isFirstConnection = false)
  }
  override fun onAddUserSelected() {
    connectionProcess.value = ConnectionProcess.AddUser(isFirstConnection = false)
  }
  override fun onAddExternalTransferAccountSelected() {
    // The external transfer option navigates instead of emitting a connection process.
    navigate.navigate(AccountDestinations.AccountProcessContainer.toExternalTransferAccountSetup, ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.Args)
  }

  override fun onInstitutionLinkSelected(link: InstitutionLink) {
    // The coroutine runs on viewModelScope's main dispatcher, so the LiveData writes below happen
    // on the main thread while only the URL lookup moves to io.
    viewModelScope.launch {
      performUpdate { it.copy(institutionLinkLoading = true) }
      when (val retrievalResult = withContext(dispatchers.io) { getInstitutionLinkUrlUseCase.run(link.id) }) {
        is Either.Right -> {
          performUpdate { it.copy(institutionLinkLoading = false) }
          Logs.logMessage("sso", "Opening PowerOn link type: ${link.type}")
          // Links needing the JavaScript bridge also carry their title into the process; other
          // links pass only the URL.
          if (link.requiresJavascriptBridge()) {
            connectionProcess.value = ConnectionProcess.VisitJavascriptBridgeWebViewLink(url = retrievalResult.value, title = link.title)
          } else {
            connectionProcess.value = ConnectionProcess.VisitLink(url = retrievalResult.value)
          }
        }
        is Either.Left -> {
          // A Left result turns the loading flag off and shows the retrieval failure dialog.
          showInstitutionLinkRetrievalFailure()
        }
      }
    }
  }

  private fun showInstitutionLinkRetrievalFailure() {
    // Clearing the loading flag and setting the dialog in one copy means the view never sees one
    // change without the other.
    performUpdate { it.copy(institutionLinkLoading = false, dialog = AddConnectionDialog.InstitutionLinkRetrievalFailure) }
  }

  /**
   * Pressing any dialog button and cancelling the dialog both just clear it.
   */
  override fun onDialogClicked(type: DialogButton): Unit = dismissDialog()
  override fun onDialogCancelled(): Unit = dismissDialog()
  private fun dismissDialog() {
    performUpdate { it.copy(dialog = null) }
  }

  private fun performUpdate(update: (AddConnectionViewState) -> AddConnectionViewState) {
    // Reads the current state, applies the change and writes it back; LiveData's value setter must
    // run on the main thread.
    viewState.value = update(viewState.value)
  }

  override fun onCleared() {
    super.onCleared()
    // Releases anything added to the shared CompositeDisposable when the view model is destroyed.
    disposable.dispose()
  }

  /**
   * The three create functions differ only in the preset process and the links-only flag.
   */
  internal class Factory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val schedulers: SchedulerProvider,
    private val dispatchers: DispatcherProvider,
    private val application: GripApplication
  ) : AddConnectionViewModel.Factory {
    override fun create(fragment: Fragment): AddConnectionViewModel = createViewModel(fragment = fragment)
    override fun createForAddUser(fragment: Fragment): AddConnectionViewModel = createViewModel(fragment = fragment, connectionProcessOverride = ConnectionProcess.AddUser(isFirstConnection = true))
    override fun createForJustInstitutionLinks(fragment: Fragment): AddConnectionViewModel = createViewModel(fragment = fragment, showOnlyInstitutionLinks = true)
    /**
     * ViewModelProvider returns the instance already stored for this fragment and class when one
     * exists, so the preset and flag take effect only on first creation, and all three functions
     * share that one instance.
     */
    private fun createViewModel(fragment: Fragment, connectionProcessOverride: ConnectionProcess? = null, showOnlyInstitutionLinks: Boolean = false): AddConnectionViewModel =
      ViewModelProvider(fragment, object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
          BaseAddConnectionViewModel(
            connectionProcessOverride = connectionProcessOverride,
            showOnlyInstitutionLinks = showOnlyInstitutionLinks,
            getInstitutionLinkUrlUseCase = getInstitutionLinkUrlUseCase,
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            schedulers = schedulers,
            dispatchers = dispatchers,
            application = application
          ) as T
      }).get(BaseAddConnectionViewModel::class.java)
  }
}
