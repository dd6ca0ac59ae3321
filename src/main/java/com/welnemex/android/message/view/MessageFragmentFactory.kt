/*
 * Pairs each message-center fragment class with a lambda that constructs it with its dependencies.
 * Every view model factory arrives as a provider function, and a provider runs only when its
 * lambda is invoked. Message details also gets the base URL, the HTTP client and the dark mode
 * detector. Alert details gets the deep link navigator, and the conversation screen gets the
 * screen registry.
 */
package com.welnemex.android.message.view

import com.welnemex.android.common.ui.darkmode.DarkModeDetector
import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import com.welnemex.android.message.presentation.alertdetails.AlertDetailsViewModelFactory
import com.welnemex.android.message.presentation.list.MessageListViewModelFactory
import com.welnemex.android.message.presentation.messagedetails.MessageDetailsViewModelFactory
import com.welnemex.conversations.sync.ScreenRegistry
import okhttp3.OkHttpClient

/** The [FeatureFragmentFactory] of the message center screens. */
class MessageFragmentFactory(
    private val alertDetailsViewModelFactory: () -> AlertDetailsViewModelFactory,
    private val messageDetailsViewModelFactory: () -> MessageDetailsViewModelFactory,
    private val welnemexMobileConversationDetailsViewModelFactory: () -> WelnemexMobileConversationDetailsViewModelFactory,
    private val messageListViewModelFactory: () -> MessageListViewModelFactory,
    private val messageDualPaneViewModelFactory: () -> MessageDualPaneViewModelFactory,
    private val startAConversationViewModelFactory: () -> StartAConversationViewModelFactory,
    private val baseUrl: String,
    private val okHttpClient: OkHttpClient,
    private val darkModeDetector: DarkModeDetector,
    private val screenRegistry: ScreenRegistry,
    private val deepLinkNavigator: DeepLinkNavigator,
) : FeatureFragmentFactory {

    /**
     * This is a getter, not a stored list, so each read builds new pairs and lambdas. Reading it
     * calls none of the providers.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>>
        get() = listOf(
            MessageListFragment::class.java to { MessageListFragment(messageListViewModelFactory()) },
            MessageDualPaneFragment::class.java to { MessageDualPaneFragment(messageDualPaneViewModelFactory()) },
            MessageDetailsFragment::class.java to {
                // Each instance gets the same baseUrl and client, so they share the server prefix
                // that the interceptor matches.
                MessageDetailsFragment(messageDetailsViewModelFactory(), baseUrl, okHttpClient, darkModeDetector)
            },
            AlertDetailsFragment::class.java to { AlertDetailsFragment(alertDetailsViewModelFactory(), deepLinkNavigator) },
            WelnemexMobileConversationsFragment::class.java to {
                WelnemexMobileConversationsFragment(welnemexMobileConversationDetailsViewModelFactory(), screenRegistry)
            },
            StartAConversationFragment::class.java to { StartAConversationFragment(startAConversationViewModelFactory()) },
            EmptyMessageDetailsFragment::class.java to { EmptyMessageDetailsFragment() },
        )
}
