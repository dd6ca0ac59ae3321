/*
 * Shows the stored scheduled transfers as rows and, for an opened row, its accounts, an amount
 * field and delete. The view model's page (working, failed, credential entry) is drawn over either
 * view. Which transfer is open is kept here by id and saved across recreation. A row tap, the
 * entry point or saved state sets it, and Back, a return to the TransferList page or a reload that
 * no longer finds it clears it. Each change to the view model's transfers reloads the rows from
 * storage off the main thread and then redraws the opened transfer.
 */
package com.welnemex.grip.transfer.scheduled

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welnemex.android.common.navigation.optionalParcelableArgs
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.grip.R
import com.welnemex.grip.transfer.TransferProcessContainerFragment
import com.welnemex.grip.transfer.scheduled.list.ScheduledTransferListData
import com.welnemex.grip.transfer.scheduled.list.ScheduledTransferListProvider
import java.math.BigDecimal
import java.text.NumberFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The scheduled-transfer process: the user's scheduled transfers, one of them opened to change its
 * amount or delete it (re-entering his credentials where the server asks for them). Opened on a
 * transfer, it shows that transfer first.
 */
class ScheduledTransferProcessFragment(
    private val viewModelFactory: ScheduledTransferViewModel.Factory,
) : Fragment() {

    /**
     * Null when the fragment is opened without arguments, so no transfer is opened from an entry
     * point.
     */
    private val args by optionalParcelableArgs<TransferDestinations.TransferProcessContainer.Args>()

    private val viewModel: ScheduledTransferViewModel by viewModels { viewModelFactory }

    /** The transfer shown to edit or delete; null while the list shows. */
    private var opened: TransferId? = null

    /** Whether Back returns from the opened transfer to the list (it was opened from the list). */
    private val backToList = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = open(null)
    }

    /**
     * The rows of the last reload; openedTransfer looks the opened id up here, so it finds nothing
     * before the first reload.
     */
    private var transfers: List<ScheduledTransferListData> = emptyList()
    /**
     * The last page drawn, so render can tell when the page returns to TransferList.
     */
    private var shownPage: ScheduledTransferPage = ScheduledTransferPage.TransferList

    private lateinit var list: View
    private lateinit var rows: LinearLayout
    private lateinit var empty: TextView
    private lateinit var details: View
    private lateinit var accounts: TextView
    private lateinit var amount: EditText
    private lateinit var save: View
    private lateinit var delete: View
    private lateinit var progress: View
    private lateinit var message: TextView
    private lateinit var close: TextView
    private lateinit var credentials: View
    private lateinit var username: EditText
    private lateinit var password: EditText
    private lateinit var credentialsError: TextView

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scheduled_transfer_process, parent, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = ViewCompat.requireViewById(view, R.id.scheduled_transfer_list)
        rows = ViewCompat.requireViewById(view, R.id.transfer_process_list_rows)
        empty = ViewCompat.requireViewById(view, R.id.transfer_process_list_empty)
        details = ViewCompat.requireViewById(view, R.id.scheduled_transfer_details)
        accounts = ViewCompat.requireViewById(view, R.id.scheduled_transfer_accounts)
        amount = ViewCompat.requireViewById(view, R.id.scheduled_transfer_amount)
        save = ViewCompat.requireViewById(view, R.id.scheduled_transfer_save)
        delete = ViewCompat.requireViewById(view, R.id.scheduled_transfer_delete)
        progress = ViewCompat.requireViewById(view, R.id.scheduled_transfer_progress)
        message = ViewCompat.requireViewById(view, R.id.scheduled_transfer_message)
        close = ViewCompat.requireViewById(view, R.id.scheduled_transfer_close)
        credentials = ViewCompat.requireViewById(view, R.id.scheduled_transfer_credentials)
        username = ViewCompat.requireViewById(view, R.id.scheduled_transfer_username)
        password = ViewCompat.requireViewById(view, R.id.scheduled_transfer_password)
        credentialsError = ViewCompat.requireViewById(view, R.id.scheduled_transfer_credentials_error)

        // Tied to the view's lifecycle, so the callback is removed together with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backToList)
        ViewCompat.requireViewById<View>(view, R.id.transfer_process_new_transfer).setOnClickListener {
            (parentFragment as? TransferProcessContainerFragment)?.showNewTransfer()
        }
        // Example: "12.50" enables save, while "0", "-3" and "1,5" do not; save also stays off
        // while any page other than TransferList shows.
        amount.doAfterTextChanged { save.isEnabled = shownPage == ScheduledTransferPage.TransferList && amount.value() != null }
        save.setOnClickListener {
            val transfer = openedTransfer() ?: return@setOnClickListener
            // Only the amount changes; every other field of the stored transfer is sent as it is.
            amount.value()?.let { viewModel.onEdit(transfer.transfer.copy(amount = it)) }
        }
        delete.setOnClickListener { opened?.let(viewModel::onDelete) }
        close.setOnClickListener { viewModel.onPageClosed() }
        // Either field sends both values, so the view model always gets the full pair.
        listOf(username, password).forEach { field ->
            field.doAfterTextChanged { viewModel.onCredentialsChanged(username.text.toString(), password.text.toString()) }
        }
        ViewCompat.requireViewById<View>(view, R.id.scheduled_transfer_credentials_submit).setOnClickListener {
            viewModel.onCredentialsSubmitted()
        }

        val fromTransfer = (args?.entryPoint as? TransferEntryPoint.FromTransfer)?.transferId?.let(::TransferId)
        // A saved id wins; the entry-point transfer is opened only on first creation, so returning
        // to the list and then recreating keeps the list.
        open(savedInstanceState?.getString(KEY_OPENED)?.let(::TransferId) ?: fromTransfer.takeIf { savedInstanceState == null })
        // A transfer opened from the entry point leaves the process on Back, and any other opened
        // transfer returns to the list.
        backToList.isEnabled = opened != null && opened != fromTransfer
        viewModel.transfers.observe(viewLifecycleOwner) { reload() }
        viewModel.page.observe(viewLifecycleOwner, ::render)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        opened?.let { outState.putString(KEY_OPENED, it.id) }
    }

    /** Reads the stored transfers again, with their accounts' names. */
    private fun reload() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs on the IO dispatcher; the rows are then drawn on the main thread.
            transfers = withContext(Dispatchers.IO) { ScheduledTransferListProvider(NO_LIMIT).provideData() }.transfers
            showList()
            // If the opened transfer is gone, for example after a delete, the list shows;
            // otherwise its details are filled, which also completes an open made before the rows
            // were loaded.
            if (opened != null && openedTransfer() == null) open(null) else showOpened()
        }
    }

    private fun showList() {
        val currency = NumberFormat.getCurrencyInstance()
        empty.isVisible = transfers.isEmpty()
        // All rows are rebuilt on each reload.
        rows.removeAllViews()
        transfers.forEach { item ->
            val row = layoutInflater.inflate(R.layout.view_scheduled_transfer_row, rows, false) as TextView
            row.text = getString(
                R.string.transfer_process_list_row,
                item.fromAccountName.provideString(requireContext()),
                item.toAccountName.provideString(requireContext()),
                currency.format(item.transfer.amount),
            )
            row.setOnClickListener {
                open(item.transfer.id)
                // A transfer opened from the list returns to the list on Back.
                backToList.isEnabled = true
            }
            rows.addView(row)
        }
    }

    /** Opens [id] to edit or delete it, or shows the list for null. */
    private fun open(id: TransferId?) {
        opened = id
        if (id == null) backToList.isEnabled = false
        // The amount is reset to the opened transfer's amount, or cleared for the list, so an
        // unsaved edit is dropped when the view switches.
        amount.setText(openedTransfer()?.transfer?.amount?.toPlainString().orEmpty())
        showOpened()
    }

    private fun showOpened() {
        list.isVisible = opened == null
        details.isVisible = opened != null
        // Before the rows are loaded the details stay blank; reload fills them later.
        val item = openedTransfer() ?: return
        accounts.text = getString(
            R.string.scheduled_transfer_accounts,
            item.fromAccountName.provideString(requireContext()),
            item.toAccountName.provideString(requireContext()),
        )
        // The field is filled only when empty, so a reload keeps an amount the user is editing.
        if (amount.text.isEmpty()) amount.setText(item.transfer.amount.toPlainString())
        // A read-only transfer can be viewed but not saved; delete follows its own flag.
        amount.isEnabled = !item.transfer.readOnly
        save.isVisible = !item.transfer.readOnly
        delete.isVisible = item.transfer.canDelete
    }

    private fun render(page: ScheduledTransferPage) {
        // A change that went through (or was given up) leaves the transfer for the list.
        if (page == ScheduledTransferPage.TransferList && shownPage != ScheduledTransferPage.TransferList) open(null)
        shownPage = page
        // Save and delete only work while no change is working, failed or waiting for credentials.
        val idle = page == ScheduledTransferPage.TransferList
        progress.isVisible = page == ScheduledTransferPage.Working
        save.isEnabled = idle && amount.value() != null
        delete.isEnabled = idle
        message.isVisible = page is ScheduledTransferPage.Failed
        // The close button serves as cancel on credential entry and as close on a failure; both
        // call onPageClosed.
        close.isVisible = page is ScheduledTransferPage.Failed || page is ScheduledTransferPage.PasswordEntry
        close.setText(if (page is ScheduledTransferPage.PasswordEntry) R.string.scheduled_transfer_cancel else R.string.scheduled_transfer_close)
        (page as? ScheduledTransferPage.Failed)?.let { message.setText(it.message) }
        credentials.isVisible = page is ScheduledTransferPage.PasswordEntry
        (page as? ScheduledTransferPage.PasswordEntry)?.viewState?.let { state ->
            if (username.text.toString() != state.username) username.setText(state.username)
            if (password.text.toString() != state.password) password.setText(state.password)
            // The error text is set only when present; otherwise the view is just hidden.
            credentialsError.isVisible = state.error != null
            state.error?.let(credentialsError::setText)
        }
    }

    /**
     * Null when no transfer is open or the open id is not among the loaded rows.
     */
    private fun openedTransfer(): ScheduledTransferListData? = transfers.firstOrNull { it.transfer.id == opened }

    /**
     * Example: "25" gives 25, while "0", "-3" and "abc" give null, so only a positive amount
     * counts.
     */
    private fun EditText.value(): BigDecimal? = text.toString().toBigDecimalOrNull()?.takeIf { it.signum() > 0 }

    private companion object {
        const val NO_LIMIT = -1
        /**
         * The key under which the opened transfer's id is saved and restored in onViewCreated.
         */
        const val KEY_OPENED = "opened"
    }
}
