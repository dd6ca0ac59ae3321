/*
 * Two screens of bill pay enrollment, each built on its own view model from navigation args and
 * drawn again on every state. PaymentsEnrollmentFragment sends enroll taps, shows a failure line
 * and carries out navigation through observeWith. PaymentsUnableToEnrollFragment shows the message
 * and offers a phone call and a contact-us button only where the state allows.
 */
package com.welnemex.android.payment.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.payment.R
import com.welnemex.android.payment.navigation.PaymentDestinations
import com.welnemex.android.payment.presentation.PaymentsEnrollmentViewModel
import com.welnemex.android.payment.presentation.PaymentsUnableToEnrollViewModel

/** Bill-pay enrollment: the user enrolls, or is told enrollment failed. */
class PaymentsEnrollmentFragment(factory: PaymentsEnrollmentViewModel.Factory) : Fragment(R.layout.payments_enrollment) {
    private val args: PaymentDestinations.Payments.Enrollment.Args by parcelableArgs()
    private val viewModel: PaymentsEnrollmentViewModel by viewModels { factory.create(args) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val enroll = view.findViewById<Button>(R.id.enroll_in_payments)
        val failure = view.findViewById<TextView>(R.id.enrollment_failed)
        enroll.setOnClickListener { viewModel.onEnrollClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            enroll.isEnabled = !state.isEnrolling
            failure.visibility = if (state.enrollmentFailed) View.VISIBLE else View.GONE
        }
        // Where to go after enrollment comes from the view model; this line only carries it out.
        viewModel.navigation.observeWith(this)
    }
}

/** Why bill pay can't be entered, with a call or a new conversation to reach the institution. */
class PaymentsUnableToEnrollFragment(factory: PaymentsUnableToEnrollViewModel.Factory) : Fragment(R.layout.payments_unable_to_enroll) {
    private val args: PaymentDestinations.Payments.UnableToEnroll.Args by parcelableArgs()
    private val viewModel: PaymentsUnableToEnrollViewModel by viewModels { factory.create(args) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = view.findViewById<TextView>(R.id.unable_to_enroll_message)
        val call = view.findViewById<Button>(R.id.call_institution)
        val contactUs = view.findViewById<Button>(R.id.contact_us)
        contactUs.setOnClickListener { viewModel.onContactUsClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            message.setText(state.message)
            // Hidden without a phone number. The listener is replaced on each state, so a tap
            // dials the latest number and does nothing if it is null.
            call.visibility = if (state.institutionPhoneNumber == null) View.GONE else View.VISIBLE
            call.setOnClickListener { state.institutionPhoneNumber?.let(requireContext()::callPhoneNumber) }
            // Contact-us taps always reach the view model, but the button shows only when a
            // conversation can start.
            contactUs.visibility = if (state.canStartConversation) View.VISIBLE else View.GONE
        }
    }
}
