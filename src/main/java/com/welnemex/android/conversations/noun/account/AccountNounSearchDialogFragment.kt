package com.welnemex.android.conversations.noun.account

import androidx.fragment.app.viewModels
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.noun.NounPickerDialogFragment

/** Picks accounts to attach to a conversation. */
class AccountNounSearchDialogFragment(factory: AccountNounSearchViewModelFactory) : NounPickerDialogFragment() {
    override val viewModel by viewModels<AccountNounSearchViewModel> { factory.create(conversationId) }
    override val title = R.string.select_accounts
}
