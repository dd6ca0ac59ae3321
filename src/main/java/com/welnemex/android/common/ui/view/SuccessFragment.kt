/*
 * Shows the outcome of an operation from the arguments it was opened with. onViewCreated sets the
 * toolbar title when the activity implements ToolbarCallbacks, then applies styling and content to
 * a SuccessView built in code. It registers itself for that view's button clicks and turns them
 * into navigation.
 */
package com.welnemex.android.common.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.navigation.SuccessNavigation
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.widget.SuccessView

/**
 * The result page after an operation: the texts and look its [CommonDestinations.Success.Args]
 * give, and the primary button goes where their navigation says; the secondary one goes back.
 */
class SuccessFragment : Fragment(), SuccessView.Callbacks {

    private val args by parcelableArgs<CommonDestinations.Success.Args>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SuccessView(inflater.context, null).apply {
            // The id gives the view a slot in the saved hierarchy state, which the populate check
            // in onViewCreated relies on after recreation.
            id = com.welnemex.android.common.ui.R.id.success_view
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? ToolbarCallbacks)?.toolbarViewModel?.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = args.styling.screenTitle.asStringProvider(),
                navigationIcon = NavigationIcon.UpArrow,
            )
        )
        (view as SuccessView).apply {
            setStyling(args.styling)
            // Content is applied only on first creation; after recreation the view keeps what it
            // restored under its id instead of being reset, while the styling above is reapplied
            // every time.
            if (savedInstanceState == null) populate(args.configuration)
            setCallbacks(this@SuccessFragment)
        }
    }

    override fun onPrimaryButtonClicked() {
        // Back behaves like the secondary button. Destination follows its action id, with its
        // bundle, from the current destination.
        when (val navigation = args.navigation) {
            SuccessNavigation.Back -> navigateBack()
            is SuccessNavigation.Destination -> NavHostFragment.findNavController(this)
                .navigate(navigation.actionId, navigation.bundle)
        }
    }

    override fun onSecondaryButtonClicked() {
        navigateBack()
    }

    private fun navigateBack() {
        NavHostFragment.findNavController(this).popBackStack()
    }
}
