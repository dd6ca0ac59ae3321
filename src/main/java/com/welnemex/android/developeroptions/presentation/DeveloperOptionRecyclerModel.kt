/*
 * Fills a developer-option row with the option's label, switch state and enabled flag, and reports
 * switch changes to the supplied listener.
 */
package com.welnemex.android.developeroptions.presentation

import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.developeroptions.databinding.RowDevOptionBinding

data class DeveloperOptionRecyclerModel(
    val developerOption: DeveloperOption,
    val clickListener: (option: DeveloperOption, checked: Boolean) -> Unit
) : ViewBindingRecyclerModel<RowDevOptionBinding>(RowDevOptionBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowDevOptionBinding>) {
        super.bind(holder)
        with(holder.views) {
            label.text = developerOption.label
            toggle.isChecked = developerOption.checked
            toggle.setOnCheckedChangeListener { _, isChecked ->
                clickListener.invoke(developerOption, isChecked)
            }
            // A row click flips the switch, which triggers the change listener above, so both row
            // clicks and switch taps report the new checked state.
            root.setOnClickListener { toggle.toggle() }
            root.isEnabled = developerOption.enabled
        }
    }
}
