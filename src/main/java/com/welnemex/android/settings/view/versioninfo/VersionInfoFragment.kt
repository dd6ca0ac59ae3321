/*
 * Hosts the version info screen as Compose content and turns view model LiveData into side
 * effects. View state opens or dismisses the developer password dialog, and toast messages go to
 * one reused Toast. On resume it sets the activity toolbar only when it is not inside a
 * SettingsDualPaneFragment, and it always highlights the Settings drawer item.
 */
package com.welnemex.android.settings.view.versioninfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.composeContent
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.common.ui.theme.WelnemexMobileTheme
import com.welnemex.android.settings.R
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewState
import com.welnemex.android.settings.view.SettingsDualPaneFragment
import com.welnemex.android.settings.view.SettingsDualPaneViewModel

class VersionInfoFragment(
    factory: VersionInfoViewModel.Factory
) : Fragment() {
    /**
     * This is null when the parent is not a SettingsDualPaneFragment, meaning the fragment is
     * shown on its own. onResume uses that null to decide whether this fragment owns the toolbar.
     */
    private val dualPaneViewModel by lazy {
        (parentFragment as? SettingsDualPaneFragment)?.viewModel
    }

    /**
     * The view model is scoped to this fragment and built by the injected factory.
     */
    val viewModel by viewModels<VersionInfoViewModel>({ this }) { factory }

    /**
     * One Toast is created on first use and reused for every message, with its text swapped before
     * each show.
     */
    private val toast by lazy {
        Toast.makeText(activity, "", Toast.LENGTH_SHORT)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View = composeContent {
        WelnemexMobileTheme {
            VersionInfoScreen(viewModel)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are bound to viewLifecycleOwner, so they detach when the view is destroyed and
        // are registered again with each new view.
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.showToast.observe(viewLifecycleOwner, ::showToast)
        viewModel.navigation.observeWith(this)
    }

    override fun onResume() {
        super.onResume()
        // In the standalone case the host activity must implement ToolbarCallbacks, and it must
        // always implement NavigationDrawerCallbacks, or these casts throw.
        if (dualPaneViewModel == null) {
            (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
                ToolbarConfiguration.Standard(
                    title = R.string.version_info.asStringProvider(),
                    navigationIcon = NavigationIcon.UpArrow
                )
            )
        }
        (requireActivity() as NavigationDrawerCallbacks).setHighlightedNavigationDrawerItem(
            SelectableNavigationItem.Settings
        )
    }

    private fun render(viewState: VersionInfoViewState) {
        if (viewState.showPasswordDialog) {
            // The tag check stops repeated renders with showPasswordDialog true from opening a
            // second copy. It also covers a dialog that the fragment manager restored after
            // recreation.
            if (childFragmentManager.findFragmentByTag(DIALOG_TAG) == null) {
                DeveloperPasswordDialogFragment.newInstance()
                    .show(childFragmentManager, DIALOG_TAG)
            }
        } else {
            (childFragmentManager.findFragmentByTag(DIALOG_TAG) as? BaseDialogFragment)?.dismiss()
        }
    }

    private fun showToast(toastText: StringProvider?) {
        // A null provider or a null string shows nothing.
        val toastString = toastText?.provideString(requireContext())
        toastString?.let {
            toast.setText(it)
            toast.show()
        }
    }

    companion object {
        const val DIALOG_TAG = "dialog"
    }
}
