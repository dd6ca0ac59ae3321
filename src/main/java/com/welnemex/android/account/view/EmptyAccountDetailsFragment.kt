package com.welnemex.android.account.view

import androidx.fragment.app.Fragment
import com.welnemex.android.account.R

/**
 * The details pane of a dual-pane screen while no account is chosen.
 */
class EmptyAccountDetailsFragment : Fragment(R.layout.fragment_empty_account_details)
