package com.welnemex.android.common.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.welnemex.android.common.ui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * This is deprecated in favor of a more consistent bottom sheet UX.
 * Please use [BaseBottomSheetDialogFragmentV2] instead.
 *
 * Bottom sheets are anchored, and provide various interactions to users
 * out of the box. A [BottomSheetBehavior] is used as the CoordinatorLayout behavior.
 *
 * See [R.style.Common_UI_BottomSheet] for our default style.
 *
 * On tablets or in landscape mode, the bottom sheet is expanded when the dialog is created.
 */
@Deprecated(
    "This is deprecated in favor of a more consistent bottom sheet UX.",
    ReplaceWith("BaseBottomSheetDialogFragmentV2"),
)
open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * If this is false, will not attempt to expand if tablet or landscape mode on startup.
     * Default if this parameter isn't overridden is true.
     */
    open val expandBottomSheetIfNeeded: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here in onCreate, before onCreateDialog builds the dialog, or
        // the sheet will not pick up this theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Common_UI_BottomSheet)
    }

    /**
     * The expanded state is set on the new dialog before it is shown, so the sheet opens in that
     * state.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            expandBottomSheetIfNeeded()
        }

    private fun Dialog.expandBottomSheetIfNeeded() {
        // The fragment's context, which is null when the fragment is not attached
        val context = this@BaseBottomSheetDialogFragment.context ?: return
        val isTablet = context.resources.getBoolean(R.bool.is_tablet_view)
        val isLandscape = context.resources.getBoolean(R.bool.is_landscape_view)
        // Both a resource flag and the override must be true, so a subclass returning false keeps
        // the default state even on tablets.
        if ((isTablet || isLandscape) && expandBottomSheetIfNeeded) {
            (this as? BottomSheetDialog)?.behavior?.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                // Once set, dragging down from expanded dismisses the sheet instead of stopping at
                // the collapsed height.
                skipCollapsed = true
            }
        }
    }
}
