/*
 * Collects a username and password for one institution, whose id comes from the navigation
 * arguments. Text edits go into a per-screen view model, whose state is drawn back into the
 * fields, the login button and the logo. Login hands the current state to a flow view model shared
 * across the add-institution graph. Its flow state either opens the login questions screen or
 * shows an OK dialog, and closing that dialog resets the flow state and leaves the screen only
 * after success.
 */
package com.welnemex.android.institution.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.setTextIfChanged
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.institution.R
import com.welnemex.android.institution.databinding.FragmentAddInstitutionCredentialsBinding
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewModel
import com.welnemex.android.institution.presentation.AddInstitutionCredentialsViewState
import com.welnemex.android.institution.presentation.AddInstitutionFlowState
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForString
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Both factories arrive through the constructor, so the fragment must be created by a fragment
 * factory that supplies them rather than by default no-argument construction.
 */
class AddInstitutionCredentialsFragment(
  val factory: AddInstitutionCredentialsViewModel.Factory,
  val parentFactory: AddInstitutionFlowViewModel.Factory,
) : Fragment(R.layout.fragment_add_institution_credentials), ViewStateConfirmationDialogFragment.Callbacks {
  /**
   * Assigned in onViewCreated from the logo view; render loads the logo through it, so it must be
   * set before the first state is drawn.
   */
  lateinit var requestManager: RequestManager
  val views by viewBindings(FragmentAddInstitutionCredentialsBinding::bind)
  // Navigation args are passed as a single parcelable under a fixed bundle key
  val args: InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.Args by LazyValueHolder {
    (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
      as? InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.Args)!!
  }
  /**
   * Created per fragment with the institution id from the arguments; reading args throws if the
   * bundle lacks that key or holds another type.
   */
  val viewModel by viewModels<AddInstitutionCredentialsViewModel> {
    factory.create(InstitutionId(args.id))
  }
  /**
   * Scoped to the add-institution navigation graph, so every screen in that flow shares this
   * instance and its flow state.
   */
  private val parentViewModel: AddInstitutionFlowViewModel by navGraphViewModels(InstitutionDestinations.AddInstitutionFlow.id) { parentFactory.create() }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    views.password.addAfterTextChangedListenerWithString { password ->
      viewModel.onPasswordEntered(password)
    }
    views.username.addAfterTextChangedListenerWithString { username ->
      viewModel.onUsernameEntered(username)
    }
    views.loginButton.setOnButtonClickListener {
      // Submits the values held in the view model's latest state, not text read directly from the
      // fields.
      val value = viewModel.viewState.value
      parentViewModel.startAddInstitution(
        value.username,
        value.password,
        value.institutionID,
      )
    }
    viewModel.viewState.observe(viewLifecycleOwner) {
            viewState ->
      render(viewState)
    }
    parentViewModel.addInstitutionFlowViewState.observe(viewLifecycleOwner) { flowState ->
      renderFlowState(flowState)
    }
    navigation.observeWith(this)
    requestManager = Glide.with(views.logo)
  }

  private fun render(viewState: AddInstitutionCredentialsViewState) {
    views.password.setTextIfChanged(viewState.password)
    views.username.setTextIfChanged(viewState.username)
    views.loginButton.setButtonEnabled(viewState.isSubmitEnabled)

    // If loading the logo fails, the default institution drawable is shown instead, scaled to fit
    // the view.
    requestManager
      .load(viewState.logoURL)
      .fitCenter()
      .error(R.drawable.logo_default_institution)
      .into(views.logo)
  }

  /**
   * Questions open their own screen; the end of the flow leaves it or shows why it failed. A state
   * that was acted on goes back to Uninitialized, so returning here does not act on it again.
   */
  private fun renderFlowState(flowState: AddInstitutionFlowState) {
    // Each flow state maps to a dialog message, or to null when no dialog is wanted; for example
    // TimedOut yields the timed-out string.
    val message = when (flowState) {
      is AddInstitutionFlowState.LoginQuestions -> {
        navigation.navigate(
          InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.toLoginQuestions,
          InstitutionDestinations.AddInstitutionFlow.AddInstitutionLoginQuestions.Args(flowState.questions),
        )
        parentViewModel.addInstitutionFlowViewState.update { AddInstitutionFlowState.Uninitialized }
        null
      }
      AddInstitutionFlowState.Success -> stringProviderForResource(R.string.add_institution_connected)
      AddInstitutionFlowState.TimedOut -> stringProviderForResource(R.string.add_institution_timed_out)
      is AddInstitutionFlowState.Failure ->
        flowState.message?.let { stringProviderForString(it) }
          ?: stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later)
      AddInstitutionFlowState.GenericError -> stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later)
      is AddInstitutionFlowState.LoginOptions -> stringProviderForResource(R.string.add_institution_choose_option)
      AddInstitutionFlowState.Uninitialized -> null
    }
    renderConfirmationDialog(
      message?.let { ConfirmationDialogViewState(message = it, positiveButton = stringProviderForResource(R.string.ok)) },
      flowDialogTag,
    )
  }

  private fun onFlowDialogDismissed() {
    // Must be read before the reset below, which would otherwise erase the Success needed to
    // decide whether to leave the screen.
    val connected = parentViewModel.addInstitutionFlowViewState.value == AddInstitutionFlowState.Success
    parentViewModel.addInstitutionFlowViewState.update { AddInstitutionFlowState.Uninitialized }
    if (connected) navigation.navigateBack()
  }

  override fun onDialogCancelled(tag: String?) {
    onFlowDialogDismissed()
  }

  /**
   * Cancelling and pressing any button both end the same way, whichever button was pressed.
   */
  override fun onDialogClicked(type: DialogButton, tag: String?) {
    onFlowDialogDismissed()
  }

  /**
   * Initialized at construction, so it already exists when onViewCreated starts observing it.
   */
  private val navigation = NavigationLiveEvent()

  companion object {
    const val flowDialogTag = "addInstitutionFlowDialog"
  }
}
