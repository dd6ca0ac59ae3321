/*
 * Sets up a modal Material bottom sheet whose width is capped and which opens expanded on tablet
 * or landscape configurations. onCreate applies the V2 sheet style before the dialog exists.
 * onCreateDialog then takes the superclass dialog, reads its BottomSheetBehavior and passes it to
 * the expansion helper.
 */
package com.welnemex.android.common.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.ViewUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base class for [BottomSheetDialogFragment] in "modal" form.
 *
 * @see [BaseBottomSheetDialogFragment]
 */
abstract class BaseBottomSheetDialogFragmentV2 : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Common_UI_BottomSheetV2)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState).apply {
            val behavior = (this as? BottomSheetDialog)?.behavior
            // Caps the sheet at MAX_WIDTH_DP converted to pixels and truncated to Int;
            // requireContext throws if the fragment is not attached.
            behavior?.maxWidth = ViewUtil.dipToPixels(requireContext(), MAX_WIDTH_DP).toInt()
            behavior?.let {
                expandBottomSheetIfNeeded(it)
            }

            // Returns from onCreateDialog itself, since apply is inline.
            return this
        }
    }

    private fun expandBottomSheetIfNeeded(behavior: BottomSheetBehavior<*>) {
        val context = context ?: return
        val resources = context.resources
        val isTablet = resources.getBoolean(R.bool.is_tablet_view)
        val isLandscape = resources.getBoolean(R.bool.is_landscape_view)
        // Portrait phones keep the behavior's default state.
        if (isTablet || isLandscape) {
            // A landscape phone gets STATE_EXPANDED, and a tablet in either orientation gets
            // STATE_HALF_EXPANDED.
            behavior.state =
                // Landscape phones open fully expanded, tablets open half expanded
                if (isLandscape && !isTablet) {
                    BottomSheetBehavior.STATE_EXPANDED
                } else {
                    BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            // Once expanded, a sheet being hidden skips the collapsed state.
            behavior.skipCollapsed = true
        }
    }

    companion object {
        /**
         * Maximum width of the bottom sheet, in dp.
         */
        private const val MAX_WIDTH_DP = 560f
    }
}
