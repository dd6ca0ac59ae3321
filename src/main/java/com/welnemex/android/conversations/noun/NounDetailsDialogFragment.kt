/*
 * Shows one noun, identified by a string id from the arguments, in a bottom sheet. A view model
 * built by the injected factory publishes a view state and an exit event. The fragment binds its
 * views once, redraws on each state and dismisses on exit. The open button forwards a local target
 * to the host activity.
 */
package com.welnemex.android.conversations.noun

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.fragment.app.viewModels
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.dialog.BaseBottomSheetDialogFragment
import com.welnemex.android.conversations.R
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.conversations.common.format.UiFormattingUtils
import com.welnemex.conversations.noun.model.Noun
import com.welnemex.conversations.noun.model.NounInfo

class NounDetailsDialogFragment(
    factory: NounDetailsViewModelFactory
) : BaseBottomSheetDialogFragment() {

    /**
     * Built on first access from the id that setArgs stored. Without arguments requireArguments
     * throws, and a missing key fails the !! check.
     */
    private val viewModel by viewModels<NounDetailsViewModel> {
        factory.create(requireArguments().getString(KEY_NOUN_ID)!!)
    }

    private lateinit var typeTitle: TextView
    private lateinit var icon: ImageView
    private lateinit var amount: TextView
    private lateinit var nounDescription: TextView
    private lateinit var title: TextView
    private lateinit var details: TextView
    private lateinit var snapshotDescription: TextView
    private lateinit var divider: View
    private lateinit var openButton: Button

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) =
        inflater.inflate(
            R.layout.fragment_transaction_noun_details,
            container, false
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        typeTitle = view.findViewById(R.id.type_title)
        icon = view.findViewById(R.id.icon)
        amount = view.findViewById(R.id.amount)
        // Fields and ids are paired under different names: nounDescription is the date view,
        // details is the account view and snapshotDescription is the description view, and render
        // passes them to formatNoun in those roles.
        nounDescription = view.findViewById(R.id.date)
        title = view.findViewById(R.id.title)
        details = view.findViewById(R.id.account)
        snapshotDescription = view.findViewById(R.id.description)
        divider = view.findViewById(R.id.divider)
        openButton = view.findViewById(R.id.open_button)

        openButton.setOnClickListener {
            navigateToLocalData()
        }

        // Both observers follow the view lifecycle, so they stop with the view and start again
        // when it is recreated.
        viewModel.viewState.observe(viewLifecycleOwner) {
            render(it)
        }

        viewModel.exit.observe(viewLifecycleOwner) {
            dismiss()
        }
    }

    /**
     * Cast on every access; a host activity that does not implement Callbacks makes this throw
     * ClassCastException.
     */
    private val callbacks get() =  requireActivity() as Callbacks

    private fun navigateToLocalData() {
        viewModel.navigateToLocal {
            // Partial payments pass only their id, and the Unit case opens nothing.
            when(it) {
                is LocalNavigationData_AccountId ->  callbacks.onOpenAccountDetailsClicked(it.value)
                is LocalNavigationData_PartialPayment ->  callbacks.onOpenPaymentDetailsClicked(it.value.id)
                is LocalNavigationData_TransactionIdData -> callbacks.onOpenTransactionDetailsClicked(it.value)
                is LocalNavigationData_Unit -> Unit
            }
        }
        // Runs as soon as navigateToLocal returns, whether or not the lambda above has been called
        // yet.
        dismiss()
    }

    private fun render(viewState: NounDetailsViewState) {
        // An empty Option draws nothing, so the views keep what they showed before.
        when (val nd = viewState.nounDetails) {
            is None -> Unit
            is Some -> render(nd.value, viewState)
        }
    }

    private fun render(noun: Noun, viewState: NounDetailsViewState) {
        // A snapshot shows its explanation and hides the divider and the open button. isInvisible
        // keeps their space, so the layout does not shift.
        snapshotDescription.isInvisible = !viewState.isSnapshot
        divider.isInvisible = viewState.isSnapshot
        openButton.isInvisible = viewState.isSnapshot
        snapshotDescription.text = viewState.snapshotText.provideString(requireContext())
        typeTitle.text = viewState.title.provideString(requireContext())
        // A null icon or null button text leaves the current image or label unchanged.
        viewState.icon?.let {
            icon.setImageResource(it)
        }
        viewState.detailsButtonText?.let {
            openButton.setText(it)
        }
        UiFormattingUtils.formatNoun(
            noun = NounInfo(
                source = noun.source,
                type = noun.type,
                referenceId = noun.referenceId,
                title = noun.title,
                details = noun.details,
                amount = noun.amount,
                description = noun.description
            ),
            titleView = title,
            amountView = amount,
            accountView = details,
            dateView = nounDescription
        )
    }

    /**
     * Stores the id under KEY_NOUN_ID for the view model factory and returns this for chaining. It
     * must be called before the view model is first used.
     */
    fun setArgs(
        nounId: String,
    ): NounDetailsDialogFragment {
        arguments = bundleOf(
            KEY_NOUN_ID to nounId,
        )
        return this
    }

    /**
     * The host activity implements this; the transaction target pairs the account id with the
     * transaction id.
     */
    interface Callbacks {
        fun onOpenTransactionDetailsClicked(transaction:Pair<AccountId, TransactionId>)
        fun onOpenAccountDetailsClicked(accountId: AccountId)
        fun onOpenPaymentDetailsClicked(payment: PaymentId)
    }

    companion object {
        private const val KEY_NOUN_ID = "NOUN_ID"
    }
}
