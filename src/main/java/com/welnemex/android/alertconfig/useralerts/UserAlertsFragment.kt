/*
 * Shows the user's own alerts in a list driven by UserAlertsViewModel. The view model's state sets
 * the loading view, the error view and the rows. A row click goes to the view model, which emits
 * the navigation this fragment carries out. The controller and views are created in onCreateView
 * and must exist before onViewCreated starts observing the state.
 */
package com.welnemex.android.alertconfig.useralerts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.useralerts.UserAlertsViewModel.ViewState
import com.welnemex.android.alertconfig.view.AlertConfigListViews
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

/**
 * The user's own (non-account) alerts; an alert opens its settings sheet, and the list follows
 * what the sheet saves.
 */
class UserAlertsFragment(
    private val viewModelFactory: UserAlertsViewModel.Factory,
) : Fragment() {

    val viewModel: UserAlertsViewModel by viewModels {
        viewModelFactory.create()
    }

    private lateinit var controller: UserAlertsController
    private lateinit var views: AlertConfigListViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        controller = UserAlertsController { viewModel.onAlertClicked(it) }
        views = AlertConfigListViews(inflater.context, controller)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            views.render(loading = state == ViewState.Loading, failed = state == ViewState.Error)
            // Any state other than Content clears the rows, so Loading and Error show an empty
            // list.
            controller.alerts = (state as? ViewState.Content)?.alerts.orEmpty()
        }
        viewModel.navigation.observeWith(this)
    }

    private class UserAlertsController(
        private val onAlertClicked: (Alert) -> Unit,
    ) : RecyclerController() {
        var alerts by RebuildProperty(emptyList<Alert>())

        /**
         * Each row's id is its alert type id, so the same alert keeps the same row id across
         * rebuilds.
         */
        override fun createModels(): List<RecyclerModel<*>> =
            alerts.map { UserAlertModel(it, onAlertClicked).id(it.alertType.id) }
    }
}
