/*
 * Shows the signed-in users in a bottom sheet and rebuilds one row per
 * SwitchUserBottomSheetViewModel.UserItem each time the view model's list changes. A tapped row or
 * the add button is reported to the view model, and then the sheet dismisses itself. The switch or
 * the add is carried out through the view model's UserProfileManager.
 */
package com.welnemex.android.user.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.grip.R

/**
 * Lists the signed-in users; tapping one switches to it, the last row adds a user.
 */
class SwitchUserBottomSheetFragment(
    private val userProfileUtil: UserProfileUtil,
    private val viewModelFactory: SwitchUserBottomSheetViewModel.Factory,
) : BottomSheetDialogFragment() {

    private val viewModel: SwitchUserBottomSheetViewModel by viewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_switch_user, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = ViewCompat.requireViewById<LinearLayout>(view, R.id.switch_user_list)
        ViewCompat.requireViewById<View>(view, R.id.switch_user_add).setOnClickListener {
            viewModel.onAddUserClicked()
            dismiss()
        }
        // All rows are removed first, so each emission replaces the list and does not append to
        // it.
        viewModel.users.observe(viewLifecycleOwner) { users ->
            list.removeAllViews()
            users.forEach { user ->
                val row = layoutInflater.inflate(R.layout.row_switch_user, list, false)
                ViewCompat.requireViewById<TextView>(row, R.id.switch_user_name).text = user.username
                // INVISIBLE, rather than GONE, keeps the marker's space, so the row layout is the
                // same for active and inactive users.
                ViewCompat.requireViewById<View>(row, R.id.switch_user_active).visibility = if (user.isActive) View.VISIBLE else View.INVISIBLE
                // No photo is loaded for a user without a server id; the image view keeps whatever
                // the layout gives it.
                user.userId?.let { userProfileUtil.loadProfilePhoto(it, ViewCompat.requireViewById<ImageView>(row, R.id.switch_user_photo)) }
                row.setOnClickListener {
                    // Tapping the active user only closes the sheet, because the view model skips
                    // a switch to the user already active.
                    viewModel.onUserSelected(user.localId)
                    dismiss()
                }
                list.addView(row)
            }
        }
    }

    companion object {
        const val TAG = "SwitchUserBottomSheet"
    }
}
