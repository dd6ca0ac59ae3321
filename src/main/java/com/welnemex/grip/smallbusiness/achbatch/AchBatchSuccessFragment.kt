/*
 * Fills the success step from the state's success record and reports the done tap to the view
 * model. States without a success record are skipped, so the views keep their last text. When the
 * confirmation number is null, its line is hidden and its text is set to null.
 */
package com.welnemex.grip.smallbusiness.achbatch

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.welnemex.grip.R

/** The approved batch's message and confirmation number. */
class AchBatchSuccessFragment(
    private val viewModelFactory: AchBatchesViewModel.Factory,
) : Fragment(R.layout.fragment_ach_batch_success) {

    private val viewModel by lazy { viewModelFactory.create(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_success_message)
        val confirmation = ViewCompat.requireViewById<TextView>(view, R.id.ach_batch_success_confirmation)
        // The tap only reports to the view model; the screen that follows comes from the state it
        // emits.
        ViewCompat.requireViewById<View>(view, R.id.ach_batch_success_done).setOnClickListener { viewModel.onDismissSuccess() }
        viewModel.viewState.observe(viewLifecycleOwner, Observer<AchBatchesViewState> { state ->
            val success = state.success ?: return@Observer
            message.text = success.message
            confirmation.visibility = if (success.confirmationNumber != null) View.VISIBLE else View.GONE
            confirmation.text = success.confirmationNumber?.let { getString(R.string.ach_batch_confirmation_number, it) }
        })
    }
}
