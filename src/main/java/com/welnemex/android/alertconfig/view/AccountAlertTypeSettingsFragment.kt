/*
 * Shows an account's alert type settings in a bottom sheet and lets the user turn delivery
 * channels on or off and save. The view model's state stream drives the screen: Loading shows a
 * spinner overlay, Content fills in the views, and both Error and Finished close the sheet.
 * Channel toggles and the save button pass through to the view model, keyed by the account and
 * alert ids from the arguments. Dialog button presses and cancellations are sent back the same
 * way.
 */
package com.welnemex.android.alertconfig.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.FragmentAlertTypeSettingsBinding
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.presentation.AccountAlertTypeSettingsViewModel
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState
import com.welnemex.android.alertconfig.useralerts.AlertTypeSettingsListController
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.widget.CallToActionStatefulButton
import com.welnemex.android.common.ui.widget.DividerDecorator

/**
 * The view model factory comes in through the constructor, so the fragment cannot be rebuilt by
 * the default no-argument path.
 */
class AccountAlertTypeSettingsFragment(
    private val viewModelFactory: AccountAlertTypeSettingsViewModel.Factory
) : BaseBottomSheetDialogFragment(),
    ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Carries the raw account id and the alert id, used both to load the settings and to save
     * them.
     */
    private val args: AlertConfigDestinations.AccountAlertTypeSettings.Args by parcelableArgs()

    private lateinit var views: FragmentAlertTypeSettingsBinding
    private lateinit var alertTypeSettingsListController: AlertTypeSettingsListController

    /**
     * Created lazily on first access and scoped to this fragment, so it survives configuration
     * changes.
     */
    val viewModel: AccountAlertTypeSettingsViewModel by viewModels {
        viewModelFactory.create()
    }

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

        // The observer is registered before the list controller exists below, but LiveData only
        // delivers once the view lifecycle is started, so render finds the controller ready.
        viewModel.alertConfigViewState.observe(viewLifecycleOwner, {
            when (it) {
                AlertConfigTypeSettingsViewState.Loading -> {
                    views.loadingLayout.visibility = View.VISIBLE
                }

                AlertConfigTypeSettingsViewState.Error -> {
                    dismiss()
                }

                is AlertConfigTypeSettingsViewState.Content -> {
                    render(it)
                }

                AlertConfigTypeSettingsViewState.Finished -> {
                    //update finished - dismiss
                    dismiss()
                }
            }
        })

        // Each toggle is sent straight to the view model, and the list redraws only when the next
        // Content state sets its data.
        alertTypeSettingsListController = AlertTypeSettingsListController { channelType, isChecked ->
            viewModel.onUpdateChannelToggle(channelType, isChecked)
        }
        views.alertChannelList.addItemDecoration(
            DividerDecorator(
                context = requireContext(),
                dividerDrawableResId = R.drawable.indented_divider_16dps
            )
        )
        views.alertChannelList.adapter = alertTypeSettingsListController.adapter
        // Wraps the raw id in AccountId. The same wrapping is repeated on save, so loading and
        // updating target the same account.
        viewModel.requestAlertSettings(AccountId(args.accountId), args.alertId)

        views.saveButton.setOnClickListener {
            viewModel.update(AccountId(args.accountId), args.alertId)
        }
    }

    private fun render(viewState: AlertConfigTypeSettingsViewState.Content) {

        // Called on every Content state with one fixed tag, so the same dialog instance is reused
        // rather than stacked.
        renderConfirmationDialog(viewState.dialog, DIALOG_TAG)

        //make the dialog uncancelable while "saving"
        isCancelable = !viewState.saving

        views.alertTypeName.text = viewState.name
        views.alertTypeDescription.text = viewState.description
        alertTypeSettingsListController.data = viewState.channelViewStates

        // When the alert is not overridable, the save button is removed from the layout entirely.
        views.saveButton.visibility =
            if (viewState.isOverridable) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // While a save is in flight, the button shows progress.
        views.saveButton.state =
            if (viewState.saving) {
                CallToActionStatefulButton.State.PROGRESS
            } else {
                CallToActionStatefulButton.State.NORMAL
            }

        // The loading overlay is hidden only after all content fields are set.
        views.loadingLayout.visibility =View.GONE
    }

    private fun TextView.setTextAndVisibility(
        text: String?
    ) {
        this.text = text
        // Blank text also hides the view, so " " or null both give GONE.
        this.visibility = if (text.isNullOrBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    /**
     * The button type and tag are ignored, and any press just asks the view model to close the
     * dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.closeDialog()
    }

    /**
     * Dismissing the dialog without a button is handled the same as a button press.
     */
    override fun onDialogCancelled(tag: String?) {
        viewModel.closeDialog()
    }

    private companion object {
        private const val DIALOG_TAG = "DIALOG"
    }
}
