/*
 * Shows a fixed layout for batch details and nothing more.
 */
package com.welnemex.android.ach.view

import androidx.fragment.app.Fragment
import com.welnemex.android.ach.R

class NoPermissionAchBatchDetailsFragment : Fragment(R.layout.fragment_no_permission_ach_batch_details)
