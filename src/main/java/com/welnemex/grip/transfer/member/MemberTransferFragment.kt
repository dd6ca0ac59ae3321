/*
 * Shows the member-to-member transfer form and mirrors MemberTransferViewModel's view state into
 * it. Text edits, the from-account choice and the send tap are passed to the view model, which
 * holds every value; the views only copy the state back when it differs. The view model comes from
 * an injected factory, so injection runs before anything reads the viewModel property.
 */
package com.welnemex.grip.transfer.member

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.membertransfer.presentation.MemberTransferViewModel
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import javax.inject.Inject

/** The member-to-member transfer screen the navigation drawer and the dashboard open. */
class MemberTransferFragment : Fragment(R.layout.fragment_member_transfer) {

    @Inject
    lateinit var viewModelFactory: MemberTransferViewModel.Factory

    private val viewModel: MemberTransferViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory is injected before super.onCreate, so it is set before anything can create
        // the view model.
        GripApplication.injectableComponent.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val from = ViewCompat.requireViewById<Spinner>(view, R.id.member_transfer_from_account)
        val accountNumber = ViewCompat.requireViewById<EditText>(view, R.id.member_transfer_to_account_number)
        val lastName = ViewCompat.requireViewById<EditText>(view, R.id.member_transfer_to_last_name)
        val amount = ViewCompat.requireViewById<EditText>(view, R.id.member_transfer_amount)
        val send = ViewCompat.requireViewById<View>(view, R.id.member_transfer_send)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.member_transfer_progress)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.member_transfer_message)
        val adapter = ArrayAdapter<String>(requireContext(), android.R.layout.simple_spinner_dropdown_item)
        from.adapter = adapter

        accountNumber.doAfterTextChanged { viewModel.onToAccountNumberChanged(it.toString()) }
        lastName.doAfterTextChanged { viewModel.onToMemberLastNameChanged(it.toString()) }
        amount.doAfterTextChanged { viewModel.onAmountChanged(it.toString()) }
        send.setOnClickListener { viewModel.onSubmit() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            if (adapter.count != state.accounts.size) {
                adapter.clear()
                adapter.addAll(state.accounts.map { "${it.name} ${it.maskedAccountNumber}" })
                // The listener captures this state's account list, so each position maps to the
                // entry that filled that row of the adapter.
                from.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) =
                        viewModel.onFromAccountSelected(state.accounts[position].accountId)

                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                }
            }
            // setText is called only on a difference, because each call fires doAfterTextChanged
            // and sends the value back, and it also moves the cursor while the user types.
            if (accountNumber.text.toString() != state.toAccountNumber) accountNumber.setText(state.toAccountNumber)
            if (lastName.text.toString() != state.toMemberLastName) lastName.setText(state.toMemberLastName)
            if (amount.text.toString() != state.amount) amount.setText(state.amount)
            progress.isVisible = state.isLoading
            // Send is enabled only when the view model says the input is valid.
            send.isEnabled = state.isValidToSubmit
            message.isVisible = state.message != null
            // The text is set only for a message; when there is none, the view is just hidden.
            state.message?.let(message::setText)
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.member_transfer.asStringProvider())
    }
}
