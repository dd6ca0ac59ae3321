/*
 * Shows a process-loading row whose label text is set on each bind from the resource ID passed in.
 */
package com.welnemex.android.common.ui.recyclerview

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.R

data class ProcessLoadingRecyclerModel(
    @StringRes val progressLabelText: Int
) : RecyclerModel<ProcessLoadingHolder>() {

    override fun getDefaultLayout(): Int = R.layout.view_process_loading

    override fun createNewHolder(): ProcessLoadingHolder = ProcessLoadingHolder()

    override fun bind(holder: ProcessLoadingHolder) {
        super.bind(holder)

        // progressLabelText is a string resource ID, so it is passed as a resource rather than as
        // literal text.
        holder.progressLabel.setText(progressLabelText)
    }
}
