/*
 * Shows one of three mutually exclusive states from the view model: a progress view while loading,
 * the requirement list once loaded, or a message. Loaded requirements go to a RecyclerController
 * whose adapter backs the list, with one model per requirement. A tap on the message always calls
 * onRetryClicked, whatever the message says.
 */
package com.welnemex.android.account.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.rewards.AccountRewardsRequirementModel
import com.welnemex.android.account.presentation.rewards.AccountRewardsViewModel
import com.welnemex.android.account.presentation.rewards.AccountRewardsViewState
import com.welnemex.android.account.presentation.rewards.RenderableRewardRequirementViewState
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

/**
 * The reward requirements of one account, each with whether it is met. A failed load is retried
 * by tapping its message.
 */
class AccountRewardsFragment(
    factory: AccountRewardsViewModel.Factory,
) : Fragment(R.layout.fragment_account_rewards) {

    private val args by parcelableArgs<AccountDestinations.AccountRewards.Args>()
    private val viewModel by viewModels<AccountRewardsViewModel> { factory.create(AccountId(args.accountId)) }
    /**
     * Held in a field, so the same controller and adapter are attached again if the view is
     * recreated.
     */
    private val controller = RequirementsController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rewards_list)
        val message = view.findViewById<TextView>(R.id.rewards_message)
        val progress = view.findViewById<View>(R.id.rewards_progress)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = controller.adapter
        message.setOnClickListener { viewModel.onRetryClicked() }
        // Exactly one of the three views is visible for any given state, because each visibility
        // checks a different state type.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.isVisible = state is AccountRewardsViewState.Loading
            list.isVisible = state is AccountRewardsViewState.Loaded
            message.isVisible = state is AccountRewardsViewState.Message
            // Loading needs no content, since its visibility has already been set above.
            when (state) {
                is AccountRewardsViewState.Loaded -> controller.requirements = state.requirements
                is AccountRewardsViewState.Message -> message.setText(state.text)
                AccountRewardsViewState.Loading -> Unit
            }
        }
    }

    private class RequirementsController : RecyclerController() {
        var requirements by RebuildProperty<List<RenderableRewardRequirementViewState>>(emptyList())

        /**
         * Ids are list positions, so the requirement at index 2 gets id 2. Ids follow position,
         * not the requirement itself.
         */
        override fun createModels(): List<RecyclerModel<*>> = requirements.mapIndexed { index, requirement ->
            AccountRewardsRequirementModel(
                requirement.iconDrawable,
                requirement.name,
                requirement.isMet,
                requirement.requirementLabel,
            ).id(index)
        }
    }
}
