package com.welnemex.android.conversations.noun.payment

import androidx.fragment.app.viewModels
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.noun.NounPickerDialogFragment

/** Picks bill payments to attach to a conversation. */
class PaymentNounDialogFragment(factory: PaymentNounViewModelFactory) : NounPickerDialogFragment() {
    override val viewModel by viewModels<PaymentNounViewModel> { factory.create(conversationId) }
    override val title = R.string.select_payments
}
