/*
 * Lets the user pick one card from a fixed list and fetches an institution link URL for it. Every
 * state change goes through performUpdate, which replaces the LiveData state with a function of
 * its current value. Selecting a card starts a coroutine that calls the use case on the IO
 * dispatcher. It then either emits the URL once through launchInstitutionLinkUrl or applies a
 * failure update. Back and up both emit navigateBack.
 */
package com.welnemex.grip.institution.cardselection

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InstitutionLinkCardSelectionViewModel(
  application: GripApplication,
  private val linkId: InstitutionLinkId,
  private val cards: List<InstitutionLinkCard>,
  private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
  private val dispatchers: DispatcherProvider,
) : AndroidViewModel(application) {

  private val disposable = CompositeDisposable()

  /**
   * The initial state holds the given cards, is not loading, and has a null third field.
   */
  val viewState: NonNullMutableLiveData<InstitutionLinkCardSelectionViewState> =
    NonNullMutableLiveData(InstitutionLinkCardSelectionViewState(cards, false, null))

  val launchInstitutionLinkUrl = SingleLiveEvent<String>()

  val navigateBack = SingleLiveEvent<Unit>()

  fun onBackPressed() {
    navigateBack.call()
  }

  fun onUpPressed() {
    navigateBack.call()
  }

  /**
   * The button type is ignored, so any button press takes the same path as cancelling.
   */
  fun onDialogClicked(type: DialogButton) {
    onDialogCancelled()
  }

  fun onDialogCancelled() {
    performUpdate { it.onDialogCancelledUpdate() }
  }

  fun onCardSelected(accountId: AccountId) {

    performUpdate { it.onCardSelectedUpdate() }

    viewModelScope.launch {
      performUpdate { it.copy(isLoading = true) }
      // Only the use-case call leaves the main thread. The coroutine resumes on viewModelScope's
      // main dispatcher before the LiveData writes below.
      val result = withContext(dispatchers.io) {
        getInstitutionLinkUrlForAccountUseCase.run(accountId, linkId)
      }
      when (result) {
        is Either.Right -> onInstitutionLinkUrlResultSuccess(url = result.value)
        is Either.Left -> onInstitutionLinkUrlResultFailure()
      }
    }
  }

  private fun onInstitutionLinkUrlResultSuccess(url: String) {
    performUpdate { it.onInstitutionLinkUrlResultSuccessUpdate() }
    // The state is updated before the URL is emitted, so an observer reacting to the URL already
    // sees the success state.
    launchInstitutionLinkUrl.value = url
  }

  private fun onInstitutionLinkUrlResultFailure() {
    performUpdate { it.onInstitutionLinkUrlResultFailureUpdate() }
  }

  /**
   * This writes LiveData.value directly, so it must run on the main thread.
   */
  private fun performUpdate(action: (InstitutionLinkCardSelectionViewState) -> InstitutionLinkCardSelectionViewState) {
    viewState.value = action(viewState.value)
  }

  override fun onCleared() {
    super.onCleared()
    disposable.dispose()
  }

  class Factory(
    private val application: GripApplication,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val dispatchers: DispatcherProvider,
  ) {

    /**
     * Builds a new ViewModelProvider.Factory on each call, capturing linkId and cards for a single
     * view model instance.
     */
    fun create(
      linkId: InstitutionLinkId,
      cards: List<InstitutionLinkCard>,
    ): ViewModelProvider.Factory = viewModelFactory {
      InstitutionLinkCardSelectionViewModel(
        application = application,
        linkId = linkId,
        cards = cards,
        getInstitutionLinkUrlForAccountUseCase = getInstitutionLinkUrlForAccountUseCase,
        dispatchers = dispatchers,
      )
    }
  }
}
