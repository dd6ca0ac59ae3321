/*
 * Shows the deposit's account and total, sends the deposit for submission on a tap, and redraws
 * the screen from the view model's state. The deposit is handed unchanged to onSubmit on every
 * tap. The view model owns all progress and results, so the fragment only maps each State to
 * button visibility and one line of text. Done is offered only after a successful submit, and its
 * tap goes back through the view model's navigation event.
 */
package com.welnemex.android.ensenta.deposit.submit

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.depositaccount.R
import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.usecase.SubmitBatchResult

/** Confirms the deposit's account and total, submits it, and shows the receipt or the refusal. */
class SubmitDepositFragment(create: () -> SubmitDepositViewModel) : Fragment(R.layout.ensenta_fragment_submit) {
    private val viewModel: SubmitDepositViewModel by viewModels { viewModelFactory(create) }
    private val deposit: EnsentaDepositInProgress by parcelableArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val result = ViewCompat.requireViewById<TextView>(view, R.id.ensenta_submit_result)
        val submit = ViewCompat.requireViewById<Button>(view, R.id.ensenta_submit_button)
        val done = ViewCompat.requireViewById<Button>(view, R.id.ensenta_submit_done)
        // Set once here rather than in the observer, since neither account nor total changes on
        // this screen. toPlainString keeps the total free of exponents, so 1E+2 prints as 100.
        ViewCompat.requireViewById<TextView>(view, R.id.ensenta_submit_summary).text =
            getString(R.string.ensenta_details_total, deposit.accountLabel, deposit.total.toPlainString())
        submit.setOnClickListener { viewModel.onSubmit(deposit) }
        done.setOnClickListener { viewModel.onDone() }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val finished = state is SubmitDepositViewModel.State.Done && state.result is SubmitBatchResult.Success
            submit.isVisible = !finished
            // Disabled only while a submit is running; Ready and Done, whether successful or not,
            // leave it tappable.
            submit.isEnabled = state != SubmitDepositViewModel.State.Submitting
            done.isVisible = finished
            result.text = when (state) {
                is SubmitDepositViewModel.State.Done -> when (val outcome = state.result) {
                    is SubmitBatchResult.Success -> getString(
                        R.string.ensenta_submit_receipt,
                        outcome.deposit.receiptNumber.orEmpty(), outcome.deposit.currentAmount.toPlainString(), state.at.toString(),
                    )
                    is SubmitBatchResult.LimitExceededError -> outcome.message
                    SubmitBatchResult.EnsentaSessionExpired -> getString(R.string.ensenta_session_expired)
                    SubmitBatchResult.Failure -> getString(R.string.ensenta_check_failed)
                }
                else -> ""
            }
        }
        viewModel.navigation.observeWith(this)
    }
}
