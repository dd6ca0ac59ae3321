/*
 * Looks up the payee input fields and the error text inside the given view. It offers three
 * helpers: forwarding each edit as a plain string, setting a field's text, and showing or hiding
 * an error.
 */
package com.welnemex.android.payee.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.payment.R

/** The payee fields of the add and edit screens, each handing what is typed to [onChanged]. */
class PayeeForm(view: View) {
    val name: EditText = view.findViewById(R.id.payee_name)
    val nickname: EditText = view.findViewById(R.id.payee_nickname)
    val accountNumber: EditText = view.findViewById(R.id.payee_account_number)
    val nameOnBill: EditText = view.findViewById(R.id.payee_name_on_bill)
    val phoneNumber: EditText = view.findViewById(R.id.payee_phone_number)
    private val error: TextView = view.findViewById(R.id.payee_error)

    fun onChanged(field: EditText, changed: (String) -> Unit) = field.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        // Only the finished text is passed on, with a null Editable turned into an empty string.
        override fun afterTextChanged(s: Editable?) = changed(s?.toString().orEmpty())
    })

    fun show(field: EditText, text: String) {
        // Setting text only when it differs keeps the field's onChanged watcher from firing for a
        // value it already shows.
        if (field.text.toString() != text) field.setText(text)
    }

    fun showError(message: StringProvider?) {
        // A null message hides the error view and clears its text; otherwise the provider resolves
        // the string with the view's context.
        error.visibility = if (message == null) View.GONE else View.VISIBLE
        error.text = message?.provideString(error.context)
    }
}
