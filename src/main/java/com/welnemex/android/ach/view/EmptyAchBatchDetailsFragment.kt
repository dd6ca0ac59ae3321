package com.welnemex.android.ach.view

import androidx.fragment.app.Fragment
import com.welnemex.android.ach.R

/**
 * The details pane of the dual pane while no batch is selected.
 */
class EmptyAchBatchDetailsFragment : Fragment(R.layout.fragment_empty_ach_batch_details)
