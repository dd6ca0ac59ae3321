package com.welnemex.android.institution.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navGraphViewModels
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
import com.welnemex.android.institution.presentation.AddInstitutionFlowViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Constructor parameters mean the system cannot recreate this fragment by reflection, so a
 * FragmentFactory has to supply both factories.
 */
class AddInstitutionCredentialsFragment(
  val factory: AddInstitutionCredentialsViewModel.Factory,
  val parentFactory: AddInstitutionFlowViewModel.Factory,
) : Fragment(R.layout.fragment_add_institution_credentials), ViewStateConfirmationDialogFragment.Callbacks {
  lateinit var requestManager: RequestManager
  val views by viewBindings(FragmentAddInstitutionCredentialsBinding::bind)
  // Navigation args are passed as a single parcelable under a fixed bundle key
  val args: InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.Args by LazyValueHolder {
    (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
      as? InstitutionDestinations.AddInstitutionFlow.AddInstitutionCredentials.Args)!!
  }
  /**
   * Built from args.id; args throws if the arguments lack that parcelable or hold another type.
   */
  val viewModel by viewModels<AddInstitutionCredentialsViewModel> {
    factory.create(InstitutionId(args.id))
  }
  /**
   * Scoped to the AddInstitutionFlow graph, so this instance is shared across that flow and
   * outlives this fragment.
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
      // Submits the view model's current state rather than reading the text fields.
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
    parentViewModel.addInstitutionFlowViewState.observe(viewLifecycleOwner) {
    }
    // render dereferences requestManager, so it must be set before the first view state reaches
    // render.
    requestManager = Glide.with(views.logo)
  }

  private fun render(viewState: AddInstitutionCredentialsViewState) {
    // Writing back only changed text keeps typing from re-triggering the listeners above in a
    // loop.
    views.password.setTextIfChanged(viewState.password)
    views.username.setTextIfChanged(viewState.username)
    views.loginButton.setButtonEnabled(viewState.isSubmitEnabled)

    requestManager
      .load(viewState.logoURL)
      .fitCenter()
      .error(R.drawable.logo_default_institution)
      .into(views.logo)
  }

  override fun onDialogCancelled(tag: String?) {
  }

  override fun onDialogClicked(type: DialogButton, tag: String?) {
  }
}
