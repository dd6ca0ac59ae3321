package com.welnemex.android.transaction.view

import androidx.fragment.app.Fragment
import com.welnemex.android.transaction.R

/** The details pane of a dual pane while no transaction is chosen. */
class EmptyTransactionDetailsFragment : Fragment(R.layout.fragment_empty_transaction_details)
