/*
 * Shows a fixed view, padded on all four sides, saying that remote deposit sign-up is not
 * available.
 */
package com.welnemex.grip.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welnemex.grip.widget.deposit.DepositSignUpDisabledProcessView

/** Remote deposit sign-up when the institution has remote deposit off. */
class DepositSignUpDisabledProcessFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DepositSignUpDisabledProcessView(inflater.context).apply {
            // Converts dp to pixels, e.g. 16 dp at density 3.0 gives 48 px.
            val padding = (PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }

    private companion object {
        const val PADDING_DP = 16
    }
}
