/*
 * Shows a single padded text saying that the user has no accounts that can be signed up for remote
 * deposit.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welnemex.grip.R

/** Remote deposit sign-up when nothing the user holds can receive deposits. */
class DepositSignUpNoAccountsProcessFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            // Converts dp to pixels, e.g. 16 dp at density 2.0 gives 32 px on every side.
            val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setText(R.string.deposit_sign_up_no_accounts)
        }

    private companion object {
        const val PADDING_DP = 16
    }
}
