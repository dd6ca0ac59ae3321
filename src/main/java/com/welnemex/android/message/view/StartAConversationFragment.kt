/*
 * Shows the start-a-conversation screen: a button plus an agents empty-state view driven by its
 * own view model's viewState. The button does not act on its own. It forwards taps to the parent
 * fragment through Callbacks, so this fragment must be hosted as a child of a fragment that
 * implements that interface.
 */
package com.welnemex.android.message.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.transition.TransitionManager
import com.welnemex.android.message.R
import com.welnemex.conversations.common.util.OptionSideEffects
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateView

class StartAConversationFragment(
  private val viewModelFactory: StartAConversationViewModelFactory
) : Fragment(), OptionSideEffects {
  lateinit var agentEmptyView: AgentsEmptyStateView
  lateinit var button: Button

  interface Callbacks {
    fun onStartAConversationClicked()
  }

  internal val viewModel: StartAConversationViewModel by viewModels {
    viewModelFactory.createViewModel()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.start_a_conversation_view, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    agentEmptyView = view.findViewById(R.id.agent_empty_state)
    button = view.findViewById(R.id.start_a_conversation_button)
    // The cast throws ClassCastException if the parent fragment is missing or does not implement
    // Callbacks.
    button.setOnClickListener {
      (parentFragment as Callbacks).onStartAConversationClicked()
    }

    // Observing with viewLifecycleOwner stops renders once the view is destroyed, so the lateinit
    // views are only touched while they are set.
    viewModel.viewState.observe(viewLifecycleOwner) { state ->
      render(state)
    }
  }

  private fun render(state: StartAConversationViewState) {
    // Starting a delayed transition on the root view animates the visibility change made just
    // below.
    TransitionManager.beginDelayedTransition(view as ViewGroup)
    // A null empty-state view state hides the view and skips its render call entirely.
    agentEmptyView.visibility =
      if (state.agentsEmptyStateViewState != null) View.VISIBLE else View.GONE
    state.agentsEmptyStateViewState?.let { agentEmptyView.render(it) }
  }
}
