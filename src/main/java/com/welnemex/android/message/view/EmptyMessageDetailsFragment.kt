package com.welnemex.android.message.view

import androidx.fragment.app.Fragment
import com.welnemex.android.message.R

/** Fills the dual pane's details side while nothing is selected. */
class EmptyMessageDetailsFragment : Fragment(R.layout.fragment_empty_message_details)
