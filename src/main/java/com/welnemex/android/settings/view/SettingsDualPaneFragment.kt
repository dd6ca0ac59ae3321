/*
 * Lays out two weighted containers, puts the settings list in the left one once, and swaps the
 * right one to match the detail held by the view model. The view model outlives configuration
 * changes and LiveData replays its value to a new observer, so the pane is rebuilt from that
 * value. The replace is skipped when the right fragment with the same arguments is already there.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.settings.view.versioninfo.VersionInfoFragment

/**
 * The tablet settings screen: the settings list on the left and the chosen detail on the right.
 */
class SettingsDualPaneFragment(private val factory: SettingsDualPaneViewModelFactory) : Fragment() {

    /**
     * Scoped to this fragment. Its detail starts at Security, so that screen fills the right pane
     * first.
     */
    val viewModel: SettingsDualPaneViewModel by viewModels { factory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.HORIZONTAL
            // Measuring the panes for a shared baseline gives them an unbounded height, which a pane's
            // scrolling list can't take.
            isBaselineAligned = false
            // Zero widths with weights 1 and 2 split the row by weight alone. On a 900 px wide row
            // the list gets 300 px and the detail 600 px.
            addView(FrameLayout(context).apply { id = R.id.settings_dual_pane_list }, LinearLayout.LayoutParams(0, MATCH, 1f))
            addView(FrameLayout(context).apply { id = R.id.settings_dual_pane_detail }, LinearLayout.LayoutParams(0, MATCH, 2f))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs only on first creation. After recreation the child fragment manager restores
        // the list fragment itself.
        if (savedInstanceState == null) {
            childFragmentManager.commit { replace(R.id.settings_dual_pane_list, SettingsListFragment::class.java, null) }
        }
        viewModel.detail.observe(viewLifecycleOwner) { detail ->
            val (fragmentClass, args) = when (detail) {
                // A null detail leaves whatever the right pane already shows.
                null -> return@observe
                SettingsDualPaneDetail.Security -> SettingsSecurityFragment::class.java to null
                SettingsDualPaneDetail.AggUserProfile -> SettingsAggregationUserProfileFragment::class.java to null
                SettingsDualPaneDetail.CoreUserProfile -> SettingsCoreUserProfileFragment::class.java to null
                SettingsDualPaneDetail.Notifications -> NotificationSettingsFragment::class.java to null
                SettingsDualPaneDetail.VersionInfo -> VersionInfoFragment::class.java to null
                is SettingsDualPaneDetail.InstitutionAccountSettings -> InstitutionAccountSettingsFragment::class.java to
                    SettingsDestinations.InstitutionAccountSettings.Args(detail.institutionId.id).toBundle()
            }
            val current = childFragmentManager.findFragmentById(R.id.settings_dual_pane_detail)
            // Bundles are compared by their string form, and two null argument sets both give null
            // and count as equal. For example, showing institution B while A's settings are open
            // changes the arguments, so the pane is replaced.
            if (current?.javaClass != fragmentClass || current.arguments?.toString() != args?.toString()) {
                childFragmentManager.commit { replace(R.id.settings_dual_pane_detail, fragmentClass, args) }
            }
        }
    }

    /**
     * This title covers both panes, and InstitutionAccountSettingsFragment skips setting its own
     * when hosted here.
     */
    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.settings.asStringProvider())
    }

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
