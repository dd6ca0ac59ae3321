/*
 * Shows the add-account options as a list and forwards user actions to
 * AddAccountLandingPageViewModel. onViewCreated builds the controller, whose click callback calls
 * the view model, attaches its adapter to the list, and then subscribes to view state, navigation
 * and add-user events. Each view state replaces the list items and drives the confirmation and
 * progress dialogs through fixed tags. onResume reapplies the background and toolbar each time the
 * fragment comes back. Dialog clicks and cancellations go back to the view model.
 */
package com.welnemex.android.institution.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.widget.DividerDecorator
import com.welnemex.android.institution.R
import com.welnemex.android.institution.databinding.FragmentAddAccountLandingPageBinding
import com.welnemex.android.institution.presentation.AddAccountLandingPageController
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewState
import com.welnemex.android.user.view.UserNavigation

class AddAccountLandingPageFragment(
    val factory: AddAccountLandingPageViewModel.Factory
) : Fragment(R.layout.fragment_add_account_landing_page),
    ViewStateConfirmationDialogFragment.Callbacks {

    val views: FragmentAddAccountLandingPageBinding by viewBindings(FragmentAddAccountLandingPageBinding::bind)
    /**
     * The factory lambda runs only when the fragment's ViewModel store has no instance yet, so the
     * view model outlives view recreation.
     */
    val viewModel: AddAccountLandingPageViewModel by viewModels { factory.create() }

    /**
     * Assigned in onViewCreated before any observer is registered; render reads it, so registering
     * observers before this assignment would fail.
     */
    lateinit var controller: AddAccountLandingPageController

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        controller = AddAccountLandingPageController { viewModel.onItemClicked(it) }

        with(views.addAccountOptions) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = controller.adapter
            addItemDecoration(DividerDecorator(requireContext()))
        }

        // Observing with viewLifecycleOwner stops deliveries once the view is destroyed, so render
        // never touches a stale binding or controller.
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        viewModel.navigation.observeWith(this)
        // The safe cast means an add-user event is silently dropped when the host activity does
        // not implement UserNavigation.
        viewModel.addUser.observe(viewLifecycleOwner) {
            (requireActivity() as? UserNavigation)?.addUser()
        }
    }

    private fun render(viewState: AddAccountLandingPageViewState) {
        controller.items = viewState.items
        renderConfirmationDialog(viewState.dialog, confirmationTag)
        renderProgressDialog(
            if (viewState.showProgressDialog) StringProvider.stringProviderForResource(R.string.preparing_form) else null,
            progressDialogTag
        )
    }

    override fun onResume() {
        super.onResume()

        (requireActivity() as BackgroundImageCallbacks).showBackgroundImageAsSecondaryPage()

        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.add_account),
                navigationIcon = NavigationIcon.UpArrow
            )
        )
    }

    /**
     * The tag is ignored, so a button press on any dialog reaches the same view model handler.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCanceled()
    }

    /**
     * These tags are passed to the dialog render helpers, so the confirmation and progress dialogs
     * are kept apart across renders.
     */
    companion object {
        const val confirmationTag = "confirmationDialog"
        const val progressDialogTag = "progressDialog"
    }
}
