/*
 * Shows the alerts of one category of one account, reading the account id, account name and
 * category id from the navigation arguments. The title is the account name from the arguments, not
 * from the view model. Loading is tied to this destination's back stack entry being resumed. A row
 * click goes to the view model, which emits the navigation this fragment follows.
 */
package com.welnemex.android.alertconfig.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.presentation.AccountAlertsForCategoryViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertsForCategoryViewModel.ViewState
import com.welnemex.android.alertconfig.presentation.AlertModel
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import kotlinx.coroutines.launch

/**
 * The alerts of one category of an account, with the channels each is sent by; an alert opens its
 * settings sheet.
 */
class AccountAlertsForCategoryFragment(
    private val viewModelFactory: AccountAlertsForCategoryViewModel.Factory,
) : Fragment() {

    private val args: AlertConfigDestinations.AccountAlertsList.Args by parcelableArgs()

    val viewModel: AccountAlertsForCategoryViewModel by viewModels {
        viewModelFactory.create()
    }

    private lateinit var controller: AlertsController
    private lateinit var views: AlertConfigListViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        controller = AlertsController(args.accountId) { viewModel.onAlertClicked(AccountId(args.accountId), it) }
        views = AlertConfigListViews(inflater.context, controller)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set on every state, Loading and Error included, because it comes from the
        // arguments; states other than Content clear the rows.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            views.render(loading = state == ViewState.Loading, failed = state == ViewState.Error, titleText = args.accountName)
            controller.alerts = (state as? ViewState.Content)?.alerts.orEmpty()
        }
        viewModel.navigation.observeWith(this)
        // The settings sheet is a dialog over this screen, which stays resumed; the screen's entry
        // resumes again when the sheet closes, and the alerts are loaded again then, with what it saved.
        val entry = findNavController().getBackStackEntry(AlertConfigDestinations.AccountAlertsList.id)
        // Launched in the view lifecycle's scope, so the loop stops when the view is destroyed,
        // even if the back stack entry outlives it.
        viewLifecycleOwner.lifecycleScope.launch {
            // The block runs again each time the entry reaches RESUMED, and is cancelled when the
            // entry drops below RESUMED.
            entry.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // load is called again on every resume, so it must handle repeated calls for the
                // same account and category.
                viewModel.load(AccountId(args.accountId), args.categoryId)
            }
        }
    }

    /**
     * Rows are keyed by alert type id and carry the raw account id string.
     */
    private class AlertsController(
        private val accountId: String,
        private val onAlertClicked: (Alert) -> Unit,
    ) : RecyclerController() {
        var alerts by RebuildProperty(emptyList<Alert>())

        override fun createModels(): List<RecyclerModel<*>> =
            alerts.map { AlertModel(it, accountId, onAlertClicked).id(it.alertType.id) }
    }
}
