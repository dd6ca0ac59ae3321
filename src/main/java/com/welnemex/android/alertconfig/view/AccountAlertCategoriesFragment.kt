/*
 * Shows one account's alert categories, with the account id read from the navigation arguments.
 * The view model's state drives the loading view, the error view, the title and the category rows.
 * Clicks on a category or on the last row go to the view model, which emits the navigation this
 * fragment follows. Loading does not start at creation but on every onResume, so it runs on the
 * first show and on each return.
 */
package com.welnemex.android.alertconfig.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.model.AlertCategory
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.alertconfig.presentation.AccountAlertCategoriesViewModel
import com.welnemex.android.alertconfig.presentation.AccountAlertCategoriesViewModel.ViewState
import com.welnemex.android.alertconfig.presentation.AlertCategoryModel
import com.welnemex.android.alertconfig.presentation.AlertCategoryWithActiveAlertCount
import com.welnemex.android.alertconfig.presentation.LegacyAlertCategoryModel
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

/**
 * The alert categories of one account with their active alert counts; a category opens its
 * alerts, and the last row opens the account's balance and transaction amount alerts.
 */
class AccountAlertCategoriesFragment(
    private val iconResolver: IconResolver,
    private val viewModelFactory: AccountAlertCategoriesViewModel.Factory,
) : Fragment() {

    private val args: AlertConfigDestinations.AccountAlertCategoriesList.Args by parcelableArgs()

    val viewModel: AccountAlertCategoriesViewModel by viewModels {
        viewModelFactory.create()
    }

    /**
     * A getter, so a new AccountId is built from the arguments on each use.
     */
    private val accountId get() = AccountId(args.accountId)

    private lateinit var controller: CategoriesController
    private lateinit var views: AlertConfigListViews

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The controller gets the raw account id string for its rows, while the click callbacks
        // wrap it as an AccountId for the view model.
        controller = CategoriesController(
            iconResolver,
            args.accountId,
            onCategoryClicked = { viewModel.onCategoryClicked(accountId, it) },
            onLegacyAlertsClicked = { viewModel.onLegacyAlertsClicked(accountId) },
        )
        views = AlertConfigListViews(inflater.context, controller)
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is the account name from Content only; Loading and Error pass null, which
        // render hides.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            views.render(
                loading = state == ViewState.Loading,
                failed = state == ViewState.Error,
                titleText = (state as? ViewState.Content)?.accountName,
            )
            // Unlike the other lists, this passes null rather than an empty list for states other
            // than Content. The controller turns null into no rows at all, the legacy row
            // included.
            controller.categories = (state as? ViewState.Content)?.categories
        }
        viewModel.navigation.observeWith(this)
    }

    /** The counts change when an alert is saved, so they are loaded again each time the screen shows. */
    override fun onResume() {
        super.onResume()
        viewModel.load(accountId)
    }

    private class CategoriesController(
        private val iconResolver: IconResolver,
        private val accountId: String,
        private val onCategoryClicked: (AlertCategory) -> Unit,
        private val onLegacyAlertsClicked: () -> Unit,
    ) : RecyclerController() {
        /** Null while nothing is loaded: no rows. */
        var categories by RebuildProperty<List<AlertCategoryWithActiveAlertCount>?>(null)

        override fun createModels(): List<RecyclerModel<*>> {
            val loaded = categories ?: return emptyList()
            // For example, two categories give three rows: the two categories in order, followed
            // by the legacy row with the fixed id legacy. Each category row is keyed by its
            // category id.
            return loaded.map {
                AlertCategoryModel(it.category, it.activeAlertCount, iconResolver, accountId, onCategoryClicked).id(it.category.id)
            } + LegacyAlertCategoryModel(onLegacyAlertsClicked).id("legacy")
        }
    }
}
