package com.welnemex.grip.travelnotice

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.welnemex.grip.R
import com.welnemex.grip.travelnotice.creation.TravelNoticeCreationFragment
import com.welnemex.grip.travelnotice.di.TravelNoticesComponent
import com.welnemex.grip.travelnotice.editing.TravelNoticeEditingFragment
import com.welnemex.grip.travelnotice.list.TravelNoticesListFragment
import com.welnemex.grip.travelnotice.navigation.TravelNoticesRouter.Route
import com.welnemex.grip.travelnotice.presentation.TravelNoticesViewModel

/**
 * The travel notices (list, creation, editing of one card's notice): screens of one travel notices
 * component, shown inside this one as their router takes them; Back leaves each for the one before.
 */
class TravelNoticesFragment(val component: TravelNoticesComponent) : Fragment(R.layout.fragment_travel_notices) {

    private val viewModel by lazy {
        ViewModelProvider(this, component.travelNoticesViewModelFactory.create())[TravelNoticesViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.travel_notices_container) == null) {
            viewModel.openCreationFirst.observe(viewLifecycleOwner) { creation ->
                childFragmentManager.commit { replace(R.id.travel_notices_container, TravelNoticesListFragment()) }
                if (creation == true) show(TravelNoticeCreationFragment())
            }
        }
        viewModel.routes.observe(viewLifecycleOwner) { route ->
            when (route) {
                Route.Creation -> show(TravelNoticeCreationFragment())
                is Route.Editing -> show(TravelNoticeEditingFragment.newInstance(route.cardId))
                Route.Back, null -> back()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { back() }
    }

    /** Back to the screen before the one shown, or out of the travel notices from the first. */
    private fun back() {
        if (!childFragmentManager.popBackStackImmediate()) findNavController().popBackStack()
    }

    private fun show(screen: Fragment) = childFragmentManager.commit {
        replace(R.id.travel_notices_container, screen)
        addToBackStack(null)
    }
}

/** The travel notices component of the travel notices screen around [this] one. */
internal val Fragment.travelNotices: TravelNoticesComponent
    get() = (requireParentFragment() as TravelNoticesFragment).component
