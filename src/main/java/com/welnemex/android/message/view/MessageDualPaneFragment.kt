/*
 * Shows a two-pane messaging screen: a message list in the left frame and, in the details frame,
 * whatever the view model's detailsItem currently selects. The starting selection comes from
 * optional navigation args for a message, an alert or a conversation. It is read once when the
 * view model is first created. After that, every value the view model emits swaps in a matching
 * details fragment: an empty placeholder, the start-a-conversation screen, or the details screen
 * for a message, alert or conversation. Child fragments call back into this fragment, which
 * forwards the requests to the view model.
 */
package com.welnemex.android.message.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import arrow.core.Either
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationOverride
import com.welnemex.android.message.R
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.presentation.list.MessageListItemId
import com.welnemex.android.message.presentation.list.MessageListItemId_AlertId
import com.welnemex.android.message.presentation.list.MessageListItemId_ConversationId
import com.welnemex.android.message.presentation.list.MessageListItemId_MessageId
import com.welnemex.android.message.presentation.list.MessageListItemId_alertId
import com.welnemex.android.message.presentation.list.MessageListItemId_conversationId
import com.welnemex.android.message.presentation.list.MessageListItemId_messageId
import com.welnemex.conversations.conversation.model.ConversationId

class MessageDualPaneFragment(factory: MessageDualPaneViewModelFactory) : Fragment(
  R.layout.message_dual_pane_fragment
), StartAConversationFragment.Callbacks, NavigationOverride {
  private val messageDetailsArgs by optionalParcelableArgs<MessageDestinations.MessageDetails.Args>()
  private val alertDetailsArgs by optionalParcelableArgs<MessageDestinations.AlertDetails.Args>()
  private val conversationDetailsArgs by optionalParcelableArgs<MessageDestinations.ConversationDetails.Args>()

  // Message details take precedence over alert details, then conversation details.
  internal fun createStartingId(): MessageListItemId? {
    // Each id is null when its args are absent, so only the args actually passed can become the
    // starting id.
    val alertId = alertDetailsArgs?.alertId?.let { AlertId(it) }
    val conversationId = conversationDetailsArgs?.conversationId?.let { ConversationId(it) }
    val messageId = messageDetailsArgs?.messageId?.let { MessageId(it) }
    // With both alert and conversation args present, the alert id wins and the conversation id is
    // dropped; with no args at all the result is null, which shows the empty details pane.
    return messageId?.let { MessageListItemId_messageId(it) }
      ?: alertId?.let { MessageListItemId_alertId(it) }
      ?: conversationId?.let { MessageListItemId_conversationId(it) }
  }

  /**
   * The factory lambda runs only when no view model is stored yet. After a configuration change
   * the retained view model keeps its current selection, and createStartingId is not consulted
   * again.
   */
  val viewModel: MessageDualPaneViewModel by viewModels {
    factory.create(createStartingId())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // When state is restored, the child fragment manager has already recreated the list fragment,
    // so it is only added on a fresh start.
    if (savedInstanceState == null) {
      // Going through the fragment factory lets it supply constructor dependencies, which these
      // fragments need (StartAConversationFragment, for example, takes a view model factory).
      val messageListFragment = childFragmentManager.fragmentFactory.instantiate(
        requireActivity().classLoader,
        MessageListFragment::class.java.name
      ) as MessageListFragment
      // commitNow runs the transaction at once and cannot join the back stack, so pane swaps never
      // create back-navigation entries.
      childFragmentManager.beginTransaction()
        .setCustomAnimations(
          R.anim.fade_in,
          R.anim.fade_out,
          R.anim.fade_in,
          R.anim.fade_out
        )
        .replace(R.id.message_list_frame, messageListFragment, null)
        .commitNow()
    }

    // LiveData redelivers its latest value to each new view lifecycle, so after recreation the
    // details pane is rebuilt with a fresh fragment for the current selection.
    viewModel.detailsItem.observe(viewLifecycleOwner) { item ->
      val fragment: Fragment = when (item) {
        is Either.Right -> childFragmentManager.fragmentFactory.instantiate(
          requireActivity().classLoader,
          StartAConversationFragment::class.java.name
        ) as StartAConversationFragment

        null -> childFragmentManager.fragmentFactory.instantiate(
          requireActivity().classLoader,
          EmptyMessageDetailsFragment::class.java.name
        ) as EmptyMessageDetailsFragment

        is Either.Left -> when (val id = item.value) {
          is MessageListItemId_MessageId -> (childFragmentManager.fragmentFactory.instantiate(
            requireActivity().classLoader,
            MessageDetailsFragment::class.java.name
          ) as MessageDetailsFragment)
            .apply {
              // The args carry the raw id; createStartingId wraps the same raw value back into a
              // typed id when this screen itself is opened with these args.
              arguments = MessageDestinations.MessageDetails.Args(id.value.id).toBundle()
            }

          is MessageListItemId_AlertId -> (childFragmentManager.fragmentFactory.instantiate(
            requireActivity().classLoader,
            AlertDetailsFragment::class.java.name
          ) as AlertDetailsFragment)
            .apply {
              arguments = MessageDestinations.AlertDetails.Args(id.value.id).toBundle()
            }

          is MessageListItemId_ConversationId -> (childFragmentManager.fragmentFactory.instantiate(
            requireActivity().classLoader,
            WelnemexMobileConversationsFragment::class.java.name
          ) as WelnemexMobileConversationsFragment)
            .apply {
              arguments = MessageDestinations.ConversationDetails.Args(id.value.id).toBundle()
            }
        }
      }
      // Replacing rather than adding keeps at most one details fragment in the frame.
      childFragmentManager.beginTransaction()
        .setCustomAnimations(
          R.anim.fade_in,
          R.anim.fade_out,
          R.anim.fade_in,
          R.anim.fade_out
        )
        .replace(R.id.message_details_frame, fragment, null)
        .commitNow()
    }
  }

  /**
   * Going back from a conversation shows the start-a-conversation screen in the details pane; it
   * does not pop anything.
   */
  fun navigateBackFromConversation() {
    viewModel.showStartAConversation()
  }

  /**
   * Called by the StartAConversationFragment child when its button is tapped. The view model
   * creates a conversation and then selects it, which swaps the details pane.
   */
  override fun onStartAConversationClicked() {
    viewModel.onStartAConversationClicked()
  }
}
