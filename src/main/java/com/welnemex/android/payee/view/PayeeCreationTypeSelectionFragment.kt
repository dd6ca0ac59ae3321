/*
 * Shows the payee type buttons and sends each tap to the view model. The person button stays
 * hidden unless the view model's types include PERSON. When the view model confirms a type, the
 * screen navigates to the payee info step with that type in the arguments bundle.
 */
package com.welnemex.android.payee.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.payee.navigation.PayeeDestinations.CreatePayeeProcess
import com.welnemex.android.payee.presentation.PayeeCreationType
import com.welnemex.android.payee.presentation.PayeeCreationTypeSelectionViewModel
import com.welnemex.android.payment.R

/** The first step of adding a payee: a company, or a person where the institution allows it. */
class PayeeCreationTypeSelectionFragment(
    factory: PayeeCreationTypeSelectionViewModel.Factory,
) : Fragment(R.layout.payee_creation_type_selection) {
    private val viewModel: PayeeCreationTypeSelectionViewModel by viewModels { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val company = view.findViewById<Button>(R.id.payee_type_company)
        val person = view.findViewById<Button>(R.id.payee_type_person)
        company.setOnClickListener { viewModel.onTypeSelected(PayeeCreationType.COMPANY) }
        // A tap reaches the view model whatever is shown; onTypeSelected ignores a type missing
        // from its list.
        person.setOnClickListener { viewModel.onTypeSelected(PayeeCreationType.PERSON) }
        // The list starts as COMPANY only until the institution arrives, so the person button
        // starts hidden.
        viewModel.types.observe(viewLifecycleOwner) { types ->
            person.visibility = if (PayeeCreationType.PERSON in types) View.VISIBLE else View.GONE
        }
        viewModel.typeSelected.observe(viewLifecycleOwner) { type ->
            findNavController().navigate(CreatePayeeProcess.TypeSelection.toPayeeInfo, CreatePayeeProcess.PayeeInfo.Args(type).toBundle())
        }
    }
}
