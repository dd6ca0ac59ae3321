/*
 * Lets the user search for and pick the recipient of a send or request flow. Its view model comes
 * from the dependencies scoped to the flow named in the arguments, extended with the
 * select-recipient module. The fragment passes the view model's search term and found contacts to
 * a recycler controller. The controller builds a search field followed by one row per contact, and
 * sends typing, clearing and taps back to the view model.
 */
package com.welnemex.zelle.ui.recipient.selectrecipient

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.databinding.ZelleSelectRecipientStepBinding
import com.welnemex.zelle.ui.di.plus
import com.welnemex.zelle.ui.recipient.selectrecipient.items.RecipientSearchModel
import com.welnemex.zelle.ui.recipient.selectrecipient.items.SearchContact
import com.welnemex.zelle.ui.recipient.selectrecipient.items.SearchContactModel

/** The search for the recipient of the flow in [ZelleDestinations.SelectRecipientFlow.Args.flowId]. */
class SelectRecipientStep : Fragment(R.layout.zelle_select_recipient_step), ZelleActivityCallbacksSyntax {

    private val args: ZelleDestinations.SelectRecipientFlow.Args by parcelableArgs()

    private val views by viewBindings(ZelleSelectRecipientStepBinding::bind)

    private val viewModel: SelectRecipientViewModel by viewModels {
        stepViewModelFactory(scopedDependencies(args.flowId) + selectRecipientModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any flow other than send money gets the request title. For example, the request flow's
        // ID, or any other ID, shows the request-money title.
        val title = if (args.flowId == ZelleDestinations.MainFlow.SendMoneyFlow.id) R.string.zelle_send_money else R.string.zelle_request_money
        renderActionBar(ActionBar(getString(title), showBackButton = true))
        // A new controller and adapter are made for each view, so a recreated view never reuses an
        // adapter from the destroyed one.
        val controller = Controller(viewModel)
        views.recipients.layoutManager = LinearLayoutManager(requireContext())
        views.recipients.adapter = controller.adapter
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed,
        // while the view model outlives it.
        viewModel.term.observe(viewLifecycleOwner) { controller.term = it }
        viewModel.contacts.observe(viewLifecycleOwner) { controller.contacts = it }
        viewModel.navigation.observeWith(this)
    }

    /** The search field, then the recipients found. */
    private class Controller(private val viewModel: SelectRecipientViewModel) : RecyclerController() {
        var term by RebuildProperty("")
        var contacts by RebuildProperty<List<SearchContact>>(emptyList())

        /**
         * The search field's id is fixed and each contact row's id is its token, so rows keep the
         * same ids as the term or contacts change.
         */
        override fun createModels(): List<RecyclerModel<*>> =
            listOf(RecipientSearchModel(term, viewModel::onSearchChanged, viewModel::onSearchCleared).id("search")) +
                contacts.map { SearchContactModel(it, viewModel::onContactClicked).id(it.contact.token.value) }
    }
}
