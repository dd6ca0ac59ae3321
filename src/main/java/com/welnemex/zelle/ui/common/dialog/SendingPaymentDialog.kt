/*
 * Shows a full-screen dialog that the user cannot cancel while a payment is being sent. It lays
 * out behind the system bars and then pushes the title bar down by the top window inset. render
 * copies a SendingPaymentDialogViewState into the bound views, resolving each StringProvider
 * against the fragment's context. The binding must exist before render runs, so callers should
 * call it only after onViewCreated. The confirmation-dialog callbacks are empty, so button clicks
 * and cancel events are ignored.
 */
package com.welnemex.zelle.ui.common.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.welnemex.android.common.ui.WindowInsetRepository
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.BaseDialogFragment
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.zelle.ui.R
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_AvatarUrl
import com.welnemex.zelle.ui.common.viewmodels.viewstate.AvatarViewState_InitialsProvider
import com.welnemex.zelle.ui.databinding.ZelleSendingPaymentDialogBinding

internal class SendingPaymentDialog : BaseDialogFragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val views: ZelleSendingPaymentDialogBinding by viewBindings(ZelleSendingPaymentDialogBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.zelle_sending_payment_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the processing
        // style is not applied.
        setStyle(STYLE_NORMAL, R.style.Zelle_ProcessingDialog)
        // Back presses and outside touches do not dismiss the dialog, so it stays up until code
        // dismisses it.
        isCancelable = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeInsets(view)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.decorView?.let {
            // These flags let content draw under the status bar, and observeInsets adds the
            // matching top margin.
            it.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        return dialog
    }

    override fun onDialogCancelled(tag: String?) = Unit

    override fun onDialogClicked(type: DialogButton, tag: String?) = Unit

    internal fun render(state: SendingPaymentDialogViewState) {
        // requireContext throws if the fragment is not attached.
        val context = requireContext()

        views.progressTitlebar.text = state.titleText.provideString(context)

        views.amountText.text = state.amountText.provideString(context)

        // The avatar shows either initials text or an image taken from the URL value.
        when(val avatar = state.avatarViewState) {
            is AvatarViewState_InitialsProvider -> views.avatar.setInitials(avatar.value.provideString(context))
            is AvatarViewState_AvatarUrl -> views.avatar.setImage(avatar.value)
        }

        // decapitalize lowercases only the first character, so "To Sam" becomes "to Sam".
        views.sentToText.text = state.sentToText.provideString(context).decapitalize()

        // A null enrolledAsText hides the row, and the next line then sets its text to null.
        views.enrolledAsText.visibility = if (state.enrolledAsText != null) View.VISIBLE else View.GONE
        views.enrolledAsText.text = state.enrolledAsText?.provideString(context)

        views.sentAtText.text = state.sentAtText.provideString(context)
    }

    private fun observeInsets(view: View) {
        // Observation is tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        WindowInsetRepository(view).insets.observe(viewLifecycleOwner) { insets ->
            views.progressTitlebar.layoutParams = (views.progressTitlebar.layoutParams as ConstraintLayout.LayoutParams).apply {
                // The margin equals the inset, so a 24px status bar gives a 24px top margin.
                topMargin = insets.top
            }
        }
    }
}
