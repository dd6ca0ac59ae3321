package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.View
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

/** The start of the payments graph: progress while routing, then the screen routing chose. */
class PaymentRoutingFragment(factory: PaymentRoutingViewModelFactory) : Fragment(R.layout.payment_routing) {
    private val args: PaymentDestinations.Payments.Args by parcelableArgs()
    private val viewModel: PaymentRoutingViewModel by viewModels { factory.create(args) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<ProgressBar>(R.id.payment_routing_progress)
        val message = view.findViewById<TextView>(R.id.payment_routing_message)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            progress.visibility = if (state == PaymentRoutingViewState.Routing) View.VISIBLE else View.GONE
            message.visibility = if (state == PaymentRoutingViewState.BillPayLoginRequired) View.VISIBLE else View.GONE
        }
        viewModel.navigation.observeWith(this)
    }
}
