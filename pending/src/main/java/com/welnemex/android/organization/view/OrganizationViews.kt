package com.welnemex.android.organization.view

import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.organization.databinding.FragmentOrganizationListBinding

/**
 * The rows of a list screen, rebuilt whenever they are set.
 */
internal class OrganizationListController : RecyclerController() {
    var models: List<RecyclerModel<*>> by RebuildProperty(emptyList())

    override fun createModels(): List<RecyclerModel<*>> = models
}

/**
 * Exactly one of the list, the progress and the error with its retry button shows.
 */
internal fun FragmentOrganizationListBinding.showLoadState(loading: Boolean, failed: Boolean) {
    this.loading.isVisible = loading
    error.isVisible = !loading && failed
    list.isVisible = !loading && !failed
}

/**
 * A screen of its own (not a pane of the dual pane) titles the toolbar.
 */
internal fun Fragment.showOrganizationTitle(@StringRes title: Int) {
    if (parentFragment is OrganizationUserDualPaneFragment) return
    (activity as? ToolbarCallbacks)?.toolbarViewModel?.updateToolbarConfiguration(
        ToolbarConfiguration.Standard(
            title = StringProvider.stringProviderForResource(title),
            navigationIcon = NavigationIcon.UpArrow,
        ),
    )
}
