/*
 * Shared sign-up screen for the deposit process steps. Subclasses fill it through showMessage and
 * showAccounts and receive the ticked accounts in onEnroll. The process view model belongs to the
 * parent DepositProcessContainerFragment, so this fragment only works as its child. That view
 * model's enrollment state disables the button while sending and puts the sending or failure text
 * in the error line.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.welnemex.android.account.AccountFormatting
import com.welnemex.android.account.model.Account
import com.welnemex.grip.R
import com.welnemex.grip.remotedeposit.DepositProcessViewModel
import com.welnemex.grip.remotedeposit.Enrollment

/**
 * The deposit sign-up screens' common part: the institution's sign-up message, the accounts that may
 * sign up, each to be ticked, and the button that enrolls the ticked ones (through the deposit
 * container's process, which then moves on).
 */
abstract class BaseDepositSignUpFragment : BaseFragment() {

    /**
     * Read from the parent on each access; requireParentFragment throws without a parent, and the
     * cast throws if the parent is any other type.
     */
    protected val processViewModel: DepositProcessViewModel
        get() = (requireParentFragment() as DepositProcessContainerFragment).processViewModel

    private lateinit var message: TextView
    private lateinit var accounts: LinearLayout
    private lateinit var error: TextView
    /**
     * Kept in the order the check boxes were added, so index i here matches child i of accounts.
     */
    private var shown: List<Account> = emptyList()

    /** Enrolls [chosen], the ticked accounts (at least one). */
    protected abstract fun onEnroll(chosen: List<Account>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_deposit_sign_up, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message = view.findViewById(R.id.deposit_sign_up_message)
        accounts = view.findViewById(R.id.deposit_sign_up_accounts)
        error = view.findViewById(R.id.deposit_sign_up_error)
        val enroll = view.findViewById<Button>(R.id.deposit_sign_up_enroll)
        enroll.setOnClickListener {
            // For example, with three accounts and the first and third ticked, chosen holds those
            // two, in list order.
            val chosen = shown.filterIndexed { index, _ -> (accounts.getChildAt(index) as CheckBox).isChecked }
            if (chosen.isEmpty()) showError(getString(R.string.deposit_sign_up_none_chosen)) else onEnroll(chosen)
        }
        processViewModel.viewState.observe(viewLifecycleOwner) { state ->
            enroll.isEnabled = state.enrollment != Enrollment.SENDING
            when (state.enrollment) {
                // The error line also carries the sending notice.
                Enrollment.SENDING -> showError(getString(R.string.deposit_sign_up_sending))
                Enrollment.FAILED -> showError(getString(R.string.deposit_sign_up_failed))
                Enrollment.NONE -> error.isVisible = false
            }
        }
    }

    /** The institution's sign-up message, when it has one. */
    protected fun showMessage(text: String?) {
        message.isVisible = !text.isNullOrBlank()
        message.text = text
    }

    protected fun showAccounts(list: List<Account>) {
        shown = list
        // Replacing the list removes the old boxes, so earlier ticks are lost.
        accounts.removeAllViews()
        list.forEach { account ->
            accounts.addView(CheckBox(requireContext()).apply {
                text = getString(R.string.two_args_with_space, account.name, AccountFormatting.maskAccountNumber(account.numbers))
            })
        }
    }

    private fun showError(text: String) {
        error.isVisible = true
        error.text = text
    }
}
