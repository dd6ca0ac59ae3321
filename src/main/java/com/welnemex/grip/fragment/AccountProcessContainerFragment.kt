/*
 * Lists the connection choices and starts the process for the one the user taps. The process type
 * in the arguments decides whether the view model offers every kind of connection or only the
 * institution links. The view model publishes a view state with the title, the choices and an
 * error flag, a ConnectionProcess to start, and navigation. A tapped row goes through the
 * selection visitor to its view model call, and the view model answers with a ConnectionProcess
 * that start turns into in-app navigation, a new user or an opened link. The one error dialog is
 * kept in a field.
 */
package com.welnemex.grip.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.grip.R
import com.welnemex.grip.account.AddConnectionViewModel
import com.welnemex.grip.account.ConnectionProcess
import com.welnemex.grip.activity.BaseActivity
import com.welnemex.grip.adapter.institutionconnection.InstitutionConnectionType
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

/**
 * Runs the account process the account list starts: adding a connection (another institution's
 * account, another user, an external transfer account or an institution link), or opening a new
 * account through the institution's account-opening links. The choices come from the
 * [AddConnectionViewModel]; choosing one starts its process here.
 */
class AccountProcessContainerFragment : BaseFragment() {

    /**
     * Set by inject, which BaseFragment calls from onAttach, before the lazy view model below is
     * first read.
     */
    @Inject
    lateinit var addConnectionViewModelFactory: AddConnectionViewModel.Factory

    private val args by parcelableArgs<AccountDestinations.AccountProcessContainer.Args>()

    /**
     * Lazy because the factory is only injected in onAttach; it is first read in onViewCreated,
     * and both branches pass this fragment to the factory.
     */
    private val viewModel: AddConnectionViewModel by lazy {
        when (args.processType) {
            AccountProcessContainerProcessType.ADD_CONNECTION -> addConnectionViewModelFactory.create(this)
            AccountProcessContainerProcessType.OPEN_ACCOUNT -> addConnectionViewModelFactory.createForJustInstitutionLinks(this)
        }
    }

    /**
     * The lambda reads selection, declared further down, only when a row is clicked, by which time
     * that property is set.
     */
    private val connections = ConnectionsAdapter { it.accept(selection) }
    /**
     * The open error dialog, or null when none is showing; showRetrievalFailure checks it so a
     * second dialog never opens.
     */
    private var dialog: AlertDialog? = null

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    /**
     * The whole screen is one RecyclerView built in code, with no layout resource.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = connections
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only whether state.dialog is null matters: any non-null value shows the same generic
        // error, and null closes an open one.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(state.title)
            connections.submit(state.connections)
            if (state.dialog == null) dismissDialog() else showRetrievalFailure()
        }
        // Each value the view model emits here is passed to start.
        viewModel.connectionProcess.observe(viewLifecycleOwner, ::start)
        viewModel.navigate.observeWith(this)
    }

    /**
     * The dialog is dismissed with the view so it does not outlive the view's window.
     */
    override fun onDestroyView() {
        dismissDialog()
        super.onDestroyView()
    }

    private fun start(process: ConnectionProcess) {
        // AddAccount opens the add_account_process destination, VisitLink opens the URL in
        // whichever app handles ACTION_VIEW, and the bridge link stays in the app with its url and
        // title.
        when (process) {
            is ConnectionProcess.AddAccount -> findNavController().navigate(R.id.add_account_process)
            is ConnectionProcess.AddUser -> (requireActivity() as BaseActivity).gripApplication.addUser()
            is ConnectionProcess.VisitLink -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(process.url)))
            is ConnectionProcess.VisitJavascriptBridgeWebViewLink -> findNavController().safeNavigate(
                InstitutionLinkDestinations.JavascriptBridgeWebView.id,
                InstitutionLinkDestinations.JavascriptBridgeWebView.Args(process.url, process.title),
            )
        }
    }

    /**
     * Maps each connection type to its view model call; only the link choice passes data, which is
     * the link itself.
     */
    private val selection = object : InstitutionConnectionType.Visitor<Unit> {
        override fun visitAddAccount(addAccount: InstitutionConnectionType.AddAccount) = viewModel.onAddAccountSelected()
        override fun visitAddUser(addUser: InstitutionConnectionType.AddUser) = viewModel.onAddUserSelected()
        override fun visitAddExternalTransferAccount(addExternalTransferAccount: InstitutionConnectionType.AddExternalTransferAccount) =
            viewModel.onAddExternalTransferAccountSelected()
        override fun visitAddConnectionViaLink(addConnectionViaLink: InstitutionConnectionType.AddConnectionViaLink) =
            viewModel.onInstitutionLinkSelected(addConnectionViaLink.link)
    }

    private fun showRetrievalFailure() {
        // Repeated failure states while the dialog is open do not stack dialogs.
        if (dialog != null) return
        // OK and cancel (back or a tap outside) are both reported to the view model; dismissDialog
        // clears the field when a later state has no dialog.
        dialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.an_error_occurred_please_try_again)
            .setPositiveButton(R.string.ok) { _, _ -> viewModel.onDialogClicked(DialogButton.POSITIVE) }
            .setOnCancelListener { viewModel.onDialogCancelled() }
            .show()
    }

    private fun dismissDialog() {
        // Does nothing when no dialog is open; clearing the field lets a later failure show a new
        // dialog.
        dialog?.dismiss()
        dialog = null
    }

    /** One row a connection: its icon, title and description. */
    private class ConnectionsAdapter(
        private val onSelected: (InstitutionConnectionType) -> Unit,
    ) : RecyclerView.Adapter<ConnectionsAdapter.Holder>() {

        /**
         * Replaced whole on each submit; notifyDataSetChanged then rebinds every row, with no
         * diffing and no item animations.
         */
        private var items: List<InstitutionConnectionType> = emptyList()

        fun submit(connections: List<InstitutionConnectionType>) {
            items = connections
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.add_account_option_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val connection = items[position]
            // For link rows Row gives the link's title and description; for the other types both
            // are null, so the title comes from Row.titleOf and the description stays empty.
            val (icon, title, subtext) = connection.accept(Row)
            holder.icon.setImageResource(icon)
            holder.title.text = title ?: holder.itemView.context.getString(Row.titleOf(connection))
            holder.subtext.text = subtext
            // The listener is set again on every bind, so a recycled row reports the connection it
            // now shows.
            holder.itemView.setOnClickListener { onSelected(connection) }
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.icon)
            val title: TextView = view.findViewById(R.id.title)
            val subtext: TextView = view.findViewById(R.id.subtext)
        }
    }

    /** A row's icon, and its title and description when the institution gives them. */
    private object Row : InstitutionConnectionType.Visitor<Triple<Int, String?, String?>> {
        /**
         * The fixed choices use the app icon and no texts, so onBindViewHolder falls back to
         * titleOf for their titles.
         */
        override fun visitAddAccount(addAccount: InstitutionConnectionType.AddAccount) =
            Triple(R.mipmap.ic_launcher, null, null)
        override fun visitAddUser(addUser: InstitutionConnectionType.AddUser) =
            Triple(R.mipmap.ic_launcher, null, null)
        override fun visitAddExternalTransferAccount(addExternalTransferAccount: InstitutionConnectionType.AddExternalTransferAccount) =
            Triple(R.mipmap.ic_launcher, null, null)
        /**
         * A link row uses its own icon; if the link has no title, the row shows
         * R.string.add_connection instead.
         */
        override fun visitAddConnectionViaLink(addConnectionViaLink: InstitutionConnectionType.AddConnectionViaLink) =
            Triple(addConnectionViaLink.icon, addConnectionViaLink.link.title, addConnectionViaLink.link.description)

        fun titleOf(connection: InstitutionConnectionType): Int = when (connection) {
            is InstitutionConnectionType.AddAccount -> R.string.add_account
            is InstitutionConnectionType.AddUser -> R.string.add_profile
            is InstitutionConnectionType.AddExternalTransferAccount -> R.string.add_external_transfer_account
            is InstitutionConnectionType.AddConnectionViaLink -> R.string.add_connection
        }
    }
}
