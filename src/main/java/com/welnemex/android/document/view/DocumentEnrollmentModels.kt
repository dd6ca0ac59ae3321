/*
 * Recycler models for the rows of the document enrollment screen: a header, section titles,
 * checkable rows, a set of notification choices and the submit button. All of them share one
 * holder type, which keeps the row's root view and finds child views by id on demand. Each bind
 * writes text, state and a click handler onto the recycled views. Clicks pass back through lambdas
 * the model was built with, so the models hold no mutable state.
 */
package com.welnemex.android.document.view

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.document.R
import com.welnemex.android.document.model.DocumentsNotificationSettings

/**
 * One holder serves every row type; each model's layout determines which ids its bind can look up.
 */
class DocumentEnrollmentTextHolder : RecyclerHolder() {
    /**
     * Set in bindView; reading it before that throws for an uninitialized lateinit.
     */
    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    /**
     * Looks the view up on every call. An id missing from the row's layout yields null, which
     * fails at once against the non-null TextView return type.
     */
    fun text(id: Int): TextView = itemView.findViewById(id)
}

data class DocumentEnrollmentHeaderModel(
    val title: String,
    val description: String,
) : RecyclerModel<DocumentEnrollmentTextHolder>() {
    override fun getDefaultLayout(): Int = R.layout.item_document_enrollment_header

    override fun createNewHolder() = DocumentEnrollmentTextHolder()

    override fun bind(holder: DocumentEnrollmentTextHolder) {
        super.bind(holder)
        holder.text(R.id.document_enrollment_title).text = title
        holder.text(R.id.document_enrollment_description).text = description
    }
}

data class DocumentEnrollmentSectionHeaderModel(
    @StringRes val titleResId: Int,
) : RecyclerModel<DocumentEnrollmentTextHolder>() {
    override fun getDefaultLayout(): Int = R.layout.item_document_enrollment_section_header

    override fun createNewHolder() = DocumentEnrollmentTextHolder()

    override fun bind(holder: DocumentEnrollmentTextHolder) {
        super.bind(holder)
        // setText with a resource id resolves the string through the view's own context.
        holder.text(R.id.document_enrollment_section_title).setText(titleResId)
    }
}

data class DocumentEnrollmentCheckableRowModel(
    val labelProvider: StringProvider,
    val isChecked: Boolean,
    val isEnabled: Boolean,
    val onClickHandler: () -> Unit,
) : RecyclerModel<DocumentEnrollmentTextHolder>() {
    override fun getDefaultLayout(): Int = R.layout.item_document_enrollment_checkable_row

    override fun createNewHolder() = DocumentEnrollmentTextHolder()

    override fun bind(holder: DocumentEnrollmentTextHolder) {
        super.bind(holder)
        val checkBox = holder.itemView.findViewById<CheckBox>(R.id.document_enrollment_checkbox)
        // The label is resolved with the checkbox's context, because a StringProvider needs one to
        // produce text.
        checkBox.text = labelProvider.provideString(checkBox.context)
        checkBox.isChecked = isChecked
        checkBox.isEnabled = isEnabled
        // The listener is set on every bind so that a recycled row calls the current model's
        // handler, not a previous one's.
        checkBox.setOnClickListener { onClickHandler() }
    }
}

data class DocumentEnrollmentNotificationSelectionModel(
    val notificationOptions: List<DocumentsNotificationSettings>,
    val appliedSetting: DocumentsNotificationSettings?,
    val notificationSelectedListener: (DocumentsNotificationSettings) -> Unit,
) : RecyclerModel<DocumentEnrollmentTextHolder>() {
    override fun getDefaultLayout(): Int = R.layout.item_document_enrollment_notification_selection

    override fun createNewHolder() = DocumentEnrollmentTextHolder()

    override fun bind(holder: DocumentEnrollmentTextHolder) {
        super.bind(holder)
        val group = holder.itemView.findViewById<RadioGroup>(R.id.document_enrollment_notification_options)
        // Clearing first matters: a recycled group would otherwise keep the previous bind's
        // buttons and gain duplicates.
        group.removeAllViews()
        notificationOptions.forEach { option ->
            val button = RadioButton(group.context)
            // NoNotify has no address, so it shows a fixed string instead of an email or phone
            // number.
            button.text = when (option) {
                is DocumentsNotificationSettings.Email -> option.email
                is DocumentsNotificationSettings.Phone -> option.phoneNumber
                DocumentsNotificationSettings.NoNotify -> group.context.getString(R.string.documents_no_notification)
            }
            group.addView(button)
            // Checked after addView so the group tracks it as its checked button. If
            // appliedSetting is null or matches no option, no button is checked.
            button.isChecked = option == appliedSetting
            button.setOnClickListener { notificationSelectedListener(option) }
        }
    }
}

data class DocumentEnrollmentSubmitButtonModel(
    val mailedDocumentsFee: StringProvider?,
    @StringRes val buttonTextProvider: Int,
    val submitEnabled: Boolean,
    val submitClickHandler: () -> Unit,
) : RecyclerModel<DocumentEnrollmentTextHolder>() {
    override fun getDefaultLayout(): Int = R.layout.item_document_enrollment_submit

    override fun createNewHolder() = DocumentEnrollmentTextHolder()

    override fun bind(holder: DocumentEnrollmentTextHolder) {
        super.bind(holder)
        val fee = holder.text(R.id.document_enrollment_fee)
        // With no fee, the label is hidden and its text cleared.
        fee.isVisible = mailedDocumentsFee != null
        fee.text = mailedDocumentsFee?.provideString(fee.context)
        val button = holder.itemView.findViewById<Button>(R.id.document_enrollment_submit)
        // buttonTextProvider is a string resource id, which setText resolves.
        button.setText(buttonTextProvider)
        button.isEnabled = submitEnabled
        button.setOnClickListener { submitClickHandler() }
    }
}
