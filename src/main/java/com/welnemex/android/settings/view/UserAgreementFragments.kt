/*
 * Shows the readable agreements as a list and one agreement's text, both built with
 * SettingsScreen. The list rebuilds its rows from each emitted list of items and sends taps back
 * to its view model, whose navigation events this fragment carries out. The single agreement
 * screen builds its view model from the type in its parcelable args and puts the loaded title in
 * the toolbar.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.UserAgreementViewModel
import com.welnemex.android.settings.presentation.useragreement.UserAgreementListItem
import com.welnemex.android.settings.presentation.useragreement.UserAgreementListViewModel

/** The agreements the user can read. */
class UserAgreementListFragment(private val factory: UserAgreementListViewModel.Factory) : Fragment() {

    val viewModel: UserAgreementListViewModel by viewModels { factory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val rows = screen.list()
        // Each emission clears the rows and refills them in order.
        viewModel.viewState.observe(viewLifecycleOwner) { items ->
            rows.removeAllViews()
            // Eula and PrivacyPolicy use fixed strings, while a DocumentDisclosure carries its own
            // title.
            items.forEach { item ->
                val title = when (item) {
                    UserAgreementListItem.Eula -> getString(R.string.user_agreement)
                    is UserAgreementListItem.DocumentDisclosure -> item.title
                    is UserAgreementListItem.PrivacyPolicy -> getString(R.string.privacy_policy)
                }
                SettingsScreen.row(rows, title) { viewModel.onItemClicked(item) }
            }
        }
        return screen.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = viewModel.navigation.observeWith(this)

    override fun onResume() {
        super.onResume()
        setStandardToolbar(R.string.user_agreements.asStringProvider())
    }
}

/** One agreement's text. */
class UserAgreementFragment(private val factory: UserAgreementViewModel.Factory) : Fragment() {

    private val args by parcelableArgs<SettingsDestinations.UserAgreement.Args>()
    /**
     * args is read lazily, so the arguments are needed only when the view model is first created.
     */
    val viewModel: UserAgreementViewModel by viewModels { factory.create(args.type) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val screen = SettingsScreen(requireContext())
        val text = screen.text()
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            text.text = state.text
            // A null title leaves the toolbar as it is.
            state.title?.let { setStandardToolbar(it.asStringProvider()) }
        }
        return screen.view
    }

    override fun onResume() {
        super.onResume()
        // The generic title goes first and the loaded one, if any, goes over it, because a resumed
        // screen whose state has not changed gets no new emission to restore the title.
        setStandardToolbar(R.string.user_agreement.asStringProvider())
        viewModel.viewState.value?.title?.let { setStandardToolbar(it.asStringProvider()) }
    }
}
