/*
 * Holds one composable lambda that draws DeveloperOptions from fixed sample state, so the screen
 * can render without a view model.
 */
package com.welnemex.android.developeroptions.view

import androidx.compose.runtime.Composable
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewState

// Preview content for the developer options screen; every callback is a no-op.
object ComposableSingletonsComposeDeveloperOptionsKt {
    /**
     * Each run rebuilds the options list and state, and the six trailing lambdas fill the screen's
     * callback parameters.
     */
    internal val lambda1: @Composable () -> Unit = {
        val optionsList = optionsForPreview()
        DeveloperOptions(
            DeveloperOptionsViewState(
                true,
                optionsList,
                true,
                "Preview",
            ),
            {},
            { _, _ -> },
            {},
            {},
            {},
            {},
        )
    }
}
