/*
 * Card menus whose extra rows need a view model or an icon resolver, and the providers that build
 * them with those dependencies. The card management and message menus each add one action row and
 * tie its visibility to a flag from their view model, so the row can appear or disappear after the
 * sheet is shown. The plugin menu instead puts a header row with the card's title above every
 * other row. Each provider keeps its factory or resolver and passes it to a new fragment on each
 * invoke.
 */
package com.welnemex.android.dashboard.view

import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModel
import com.welnemex.android.dashboard.presentation.cardmanagement.CardManagementCardMenuViewModelFactory
import com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModel
import com.welnemex.android.dashboard.presentation.message.MessageCardMenuViewModelFactory

/** The card management menu; travel notices show when the institution offers them. */
class CardManagementCardMenuDialogFragment(
    viewModelFactory: () -> CardManagementCardMenuViewModelFactory,
) : DashboardCardMenuDialogFragment() {
    /**
     * The view model is created on first access, and the factory lambda is called at that point.
     */
    private val viewModel: CardManagementCardMenuViewModel by viewModels { viewModelFactory() }

    override fun addCardActions(menu: LinearLayout) {
        val travelNotices = menu.addAction(getString(R.string.dashboard_travel_notices)) { callbacks().showTravelNotices() }
        // The row is visible until the flag first emits, and the fragment itself is the lifecycle
        // owner of this observation.
        viewModel.showTravelNotices.observe(this) { travelNotices.isVisible = it }
    }
}

/** The messages menu; starting a conversation shows when the institution has conversations. */
class MessageCardMenuDialogFragment(
    viewModelFactory: () -> MessageCardMenuViewModelFactory,
) : DashboardCardMenuDialogFragment() {
    private val viewModel: MessageCardMenuViewModel by viewModels { viewModelFactory() }

    override fun addCardActions(menu: LinearLayout) {
        val startMessage = menu.addAction(getString(R.string.start_a_conversation)) { callbacks().startMessage() }
        // As with travel notices, the row stays visible until showStartMessage emits false.
        viewModel.showStartMessage.observe(this) { startMessage.isVisible = it }
    }
}

/** A plugin card's menu, headed by the card's title with the information icon. */
class PluginFrameworkCardMenuDialogFragment(
    private val iconResolver: IconResolver,
) : DashboardCardMenuDialogFragment() {
    override fun addCardActions(menu: LinearLayout) {
        // Index 0 puts the header above the size row, and with no action listener set, tapping it
        // does nothing.
        menu.addView(
            MenuActionView(menu.context).apply {
                setTitle(cardTitle)
                setIcon(iconResolver.getDrawableResource(INFORMATION_ICON))
            },
            0,
        )
    }

    private companion object {
        /**
         * This icon name is turned into a drawable resource by iconResolver.
         */
        const val INFORMATION_ICON = "information-outline"
    }
}

class CardManagementCardMenuFragmentProvider(
    private val viewModelFactory: () -> CardManagementCardMenuViewModelFactory,
) : () -> CardManagementCardMenuDialogFragment {
    override fun invoke() = CardManagementCardMenuDialogFragment(viewModelFactory)
}

class MessageCardMenuFragmentProvider(
    private val viewModelFactory: () -> MessageCardMenuViewModelFactory,
) : () -> MessageCardMenuDialogFragment {
    override fun invoke() = MessageCardMenuDialogFragment(viewModelFactory)
}

class PluginFrameworkCardMenuFragmentProvider(
    private val iconResolver: IconResolver,
) : () -> PluginFrameworkCardMenuDialogFragment {
    override fun invoke() = PluginFrameworkCardMenuDialogFragment(iconResolver)
}

class AccountMenuFragmentProvider(
    private val viewModelFactory: () -> com.welnemex.android.dashboard.presentation.account.AccountMenuViewModelFactory,
) : () -> AccountMenuDialogFragment {
    /**
     * A new fragment is built on each call, sharing the stored view-model factory.
     */
    override fun invoke() = AccountMenuDialogFragment(viewModelFactory)
}
