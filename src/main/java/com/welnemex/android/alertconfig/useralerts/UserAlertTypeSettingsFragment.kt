/*
 * Shows one alert type's channel settings in a bottom sheet and redraws it from the view model's
 * view state. onViewCreated subscribes to that state, builds the list controller whose row toggles
 * feed channel changes back to the view model, and then asks the view model to load settings for
 * the alert type taken from the navigation args. The save button sends that same alert type to
 * update. Loading shows the spinner, Content redraws the sheet, and Error or Finished close it.
 */
package com.welnemex.android.alertconfig.useralerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.FragmentAlertTypeSettingsBinding
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState.Content
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState.Error
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState.Finished
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState.Loading
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.widget.CallToActionStatefulButton.State.NORMAL
import com.welnemex.android.common.ui.widget.CallToActionStatefulButton.State.PROGRESS
import com.welnemex.android.common.ui.widget.DividerDecorator

class UserAlertTypeSettingsFragment constructor(
    private val viewModelFactory: UserAlertTypeSettingsViewModel.Factory
) : BaseBottomSheetDialogFragment(),
    ViewStateConfirmationDialogFragment.Callbacks {
    companion object {
        private const val DIALOG_TAG = "DIALOG"
    }

    private val args: AlertConfigDestinations.UserAlertTypeSettings.Args by parcelableArgs()
    /**
     * viewModels keeps one instance across configuration changes, so the factory runs only when no
     * instance exists yet.
     */
    val viewModel: UserAlertTypeSettingsViewModel by viewModels {
        viewModelFactory.create()
    }

    private lateinit var views: FragmentAlertTypeSettingsBinding
    private lateinit var alertTypeSettingsListController: AlertTypeSettingsListController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        views = FragmentAlertTypeSettingsBinding.inflate(inflater, container, false)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // callback never touches a stale binding.
        viewModel.alertConfigViewState.observe(viewLifecycleOwner) { viewState ->
            when (viewState) {
                Loading -> views.loadingLayout.isVisible = true
                Error -> dismiss()
                is Content -> render(viewState)
                Finished -> dismiss()
            }
        }

        // The controller is assigned before the sheet starts, and the observer delivers only once
        // started, so render never reads this lateinit field unset.
        alertTypeSettingsListController = AlertTypeSettingsListController { alertConfigChannelType, checked ->
            viewModel.onUpdateChannelToggle(
                alertConfigChannelType,
                checked
            )
        }
        views.alertChannelList.addItemDecoration(DividerDecorator(requireContext(), dividerDrawableResId = R.drawable.indented_divider_16dps))
        views.alertChannelList.setAdapter(alertTypeSettingsListController.adapter)
        // The request runs on every view creation, including after recreation.
        viewModel.requestAlertSettings(args.alertType)

        views.saveButton.setOnClickListener { viewModel.update(args.alertType) }
    }

    private fun render(viewStateConfig: Content) {
        renderConfirmationDialog(viewStateConfig.dialog, DIALOG_TAG)

        // While a save is running, back presses and outside taps cannot close the sheet, so the
        // save is not dropped halfway.
        isCancelable = !viewStateConfig.saving

        views.alertTypeName.text = viewStateConfig.name
        views.alertTypeDescription.text = viewStateConfig.description
        alertTypeSettingsListController.data = viewStateConfig.channelViewStates
        // Save is offered only when the alert type is overridable.
        views.saveButton.isVisible = viewStateConfig.isOverridable
        views.saveButton.state = when (viewStateConfig.saving) {
            true -> PROGRESS
            else -> NORMAL
        }
        // The spinner is hidden only after all content fields are filled.
        views.loadingLayout.isVisible = false
    }

    /**
     * Every dialog button, whatever its type, only closes the dialog through the view model.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.closeDialog()
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.closeDialog()
    }
}
