/*
 * Binds the amount-entry layout to SendMoneyEnterAmountViewModel. Each text change goes to the
 * view model, which decides whether Next is enabled; Next stores the amount in the flow and
 * navigates. The view model comes from the send-money flow's scoped dependencies plus this step's
 * module, so those scoped dependencies must be registered before the view model is first read. The
 * recipient line is set once and is not observed.
 */
package com.welnemex.zelle.ui.sendmoney.enteramount

import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.zelle.ui.ActionBar
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.extensions.ZelleActivityCallbacksSyntax
import com.welnemex.zelle.ui.common.extensions.stepViewModelFactory
import com.welnemex.zelle.ui.common.viewmodels.scopedDependencies
import com.welnemex.zelle.ui.databinding.ZelleEnterAmountStepBinding
import com.welnemex.zelle.ui.di.plus

/** The send-money step where the amount is entered, on the amount layout the request flow uses. */
class SendMoneyEnterAmountStep : Fragment(R.layout.zelle_enter_amount_step), ZelleActivityCallbacksSyntax {

    private val views by viewBindings(ZelleEnterAmountStepBinding::bind)

    private val viewModel: SendMoneyEnterAmountViewModel by viewModels {
        stepViewModelFactory(scopedDependencies(ZelleDestinations.MainFlow.SendMoneyFlow.id) + sendMoneyEnterAmountModule())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderActionBar(ActionBar(getString(R.string.zelle_send_money), showBackButton = true))
        views.requestFromText.text = viewModel.sendToText.provideString(requireContext())
        views.amountInput.setHint(R.string.zelle_amount_to_send)
        // A null editable becomes an empty string, which the view model rejects, so Next is
        // disabled.
        views.amountInput.doAfterTextChanged { viewModel.onAmountChanged(it?.toString().orEmpty()) }
        views.nextButton.setOnClickListener { viewModel.onNextClick() }
        viewModel.nextEnabled.observe(viewLifecycleOwner) { views.nextButton.isEnabled = it }
        viewModel.navigation.observeWith(this)
    }
}
