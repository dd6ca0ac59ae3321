/*
 * Collects a country code and phone number for two-factor phone enrollment, forwarding every edit
 * and click to the view model and redrawing the screen from each view state it publishes. Input
 * listeners feed the view model, and its view state flows back through render. Separate observed
 * streams trigger phone calls, navigation, and the high-risk or unauthorized outcomes, which go to
 * the hosting activity. All observers are tied to viewLifecycleOwner, so they stop when the view
 * is destroyed.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.welnemex.android.auth.R
import com.welnemex.android.auth.databinding.TwoFactorPhoneEnrollmentFragmentBinding
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentViewState
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setTextIfChanged
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.widget.TextDrawable

/**
 * The view model factory comes in through the constructor, so recreating this fragment needs a
 * FragmentFactory that can supply it.
 */
class TwoFactorPhoneEnrollmentFragment(
  factory: TwoFactorPhoneEnrollmentViewModel.Factory) : Fragment(R.layout.two_factor_phone_enrollment_fragment), ViewStateConfirmationDialogFragment.Callbacks {

  private val views: TwoFactorPhoneEnrollmentFragmentBinding by viewBindings(TwoFactorPhoneEnrollmentFragmentBinding::bind)

  /**
   * The view model is created lazily on first access, scoped to this fragment, using the factory
   * wrapped by provideFactory.
   */
  private val viewModel: TwoFactorPhoneEnrollmentViewModel by viewModels {
    TwoFactorPhoneEnrollmentViewModel.provideFactory(factory)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    views.header.setOnNavigateUpListener(viewModel::onNavigateUp)
    views.header.setUpEnabled(true)

    // Edits go to the view model, and render writes the resulting state back only when the text
    // differs, completing the round trip.
    views.countryCodeInput.addAfterTextChangedListenerWithString { viewModel.onCountryCodeEntered(it) }
    // Draws a "+" prefix at the start of the country code field
    val plusSign = getString(R.string.plus)
    val color = requireContext().getColorIntFromAttr(R.attr.body_text_primary_color)
    val textSize = resources.getDimensionPixelSize(R.dimen.x_large_text_size).toFloat()
    // The drawable is bounded to 18dp, converted to pixels for the current screen density.
    val plusSignSize = ViewUtil.dipToPixels(context, 18f).toInt()
    views.countryCodeInput.setCompoundDrawables(TextDrawable(plusSign, color,
      textSize, plusSignSize, false, false, "sans-serif-light"), null, null, null)

    views.phoneNumber.addAfterTextChangedListenerWithString { viewModel.onPhoneEntered(it) }

    views.nextButton.setOnButtonClickListener { viewModel.onNextClicked() }
    views.helpButton.setOnClickListener { viewModel.onHelpClicked() }
    views.errorBanner.setOnErrorActionListener { viewModel.onErrorAcknowledged() }

    viewModel.callInstitution.observe(viewLifecycleOwner, Observer { request ->
      requireContext().callPhoneNumber(request)
    })

    viewModel.viewState.observe(viewLifecycleOwner, ::render)
    viewModel.navigation.observeWith(this)

    // The safe cast makes this a no-op when the activity does not implement the callbacks.
    viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
      (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorNeedsHighRiskAuth()
    }

    // The second callback is used only when the activity is not a
    // SignInTwoFactorVerificationCallbacks, because the first call returns Unit, which is never
    // null.
    viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) {
      (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
        ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
    }

  }

  private fun render(viewState: TwoFactorPhoneEnrollmentViewState) {
    views.countryCodeInput.setTextIfChanged(viewState.countryCode)
    // The cursor is moved to the end because the formatted number may differ in length from what
    // was typed.
    views.phoneNumber.setTextIfChangedAndSetCursorAtEnd(viewState.displayPhoneNumber)

    views.nextButton.setButtonEnabled(viewState.isNextEnabled)
    views.usCanadaLabel.visibility = if (viewState.shouldShowUsCanadaText) View.VISIBLE else View.GONE

    views.nextButton.showProgress(viewState.loading)
    // showErrorBanner is a nullable string resource id, where null hides the banner.
    views.errorBanner.visibility = if (viewState.showErrorBanner != null) View.VISIBLE else View.GONE
    viewState.showErrorBanner?.let {
      views.errorBanner.showError(getString(it))
    }

    renderConfirmationDialog(viewState.dialog?.second, CONFIRMATION_DIALOG)
  }

  /**
   * The tag is ignored because this fragment shows only one dialog.
   */
  override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

  override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

  companion object {
    const val CONFIRMATION_DIALOG = "confirmationDialog"
  }
}
