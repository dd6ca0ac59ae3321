/*
 * Shows the routing step of payments from its view model's state and sends bill pay sign-in input
 * back. The Routing state shows only the progress bar, BillPayLoginRequired shows only the sign-in
 * form and its error, and any other state hides both. Navigation events from the view model are
 * carried out through observeWith on this fragment.
 */
package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.payment.R
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.presentation.PaymentRoutingViewModel
import com.welnemex.android.payment.presentation.PaymentRoutingViewModelFactory
import com.welnemex.android.payment.presentation.PaymentRoutingViewState

/** The start of the payments graph: progress while routing, bill pay's own sign-in where it is needed, then the screen routing chose. */
class PaymentRoutingFragment(factory: PaymentRoutingViewModelFactory) : Fragment(R.layout.payment_routing) {
    private val args: PaymentDestinations.Payments.Args by parcelableArgs()
    /**
     * Built on first access from the graph's args.
     */
    private val viewModel: PaymentRoutingViewModel by viewModels { factory.create(args) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.payment_routing_progress)
        val signIn = view.findViewById<View>(R.id.payment_routing_bill_pay_sign_in)
        val username = view.findViewById<EditText>(R.id.payment_routing_username)
        val password = view.findViewById<EditText>(R.id.payment_routing_password)
        val error = view.findViewById<TextView>(R.id.payment_routing_error)
        view.findViewById<Button>(R.id.payment_routing_sign_in).setOnClickListener {
            // Username and password are read at the moment of the tap, exactly as typed, with
            // nothing trimmed.
            viewModel.onBillPaySignInClicked(username.text.toString(), password.text.toString())
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.visibility = if (state == PaymentRoutingViewState.Routing) View.VISIBLE else View.GONE
            // An is check, because this state carries an error with it.
            signIn.visibility = if (state is PaymentRoutingViewState.BillPayLoginRequired) View.VISIBLE else View.GONE
            // Any other state sets the error to null, which clears text left from a failed
            // sign-in.
            error.text = (state as? PaymentRoutingViewState.BillPayLoginRequired)?.error?.provideString(requireContext())
        }
        viewModel.navigation.observeWith(this)
    }
}
