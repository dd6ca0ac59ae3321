/*
 * Carries the chosen account id from AccountSelectionFragment to a listener through the activity's
 * fragment manager, under one shared request key. The id travels as a string in the bundle and is
 * wrapped back into an AccountId.
 */
package com.welnemex.android.account.view

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.welnemex.android.account.model.AccountId

private const val ACCOUNT_ID_SELECTED_REQUEST_KEY = "AccountIdSelectedRequestId"
private const val ACCOUNT_ID_SELECTED_BUNDLE_KEY = "AccountIdSelectedBundleKey"

fun Fragment.setOnAccountSelectedListener(onAccountSelected: (AccountId) -> (Unit)) {
  requireActivity().supportFragmentManager.setFragmentResultListener(
    ACCOUNT_ID_SELECTED_REQUEST_KEY,
    this,
  ) { _, bundle ->
    bundle.getString(ACCOUNT_ID_SELECTED_BUNDLE_KEY)?.let {
      onAccountSelected.invoke(AccountId(it))
    }
  }
}

fun AccountSelectionFragment.setSelectedAccountId(accountId: AccountId) {
  requireActivity().supportFragmentManager.setFragmentResult(
    ACCOUNT_ID_SELECTED_REQUEST_KEY,
    bundleOf(ACCOUNT_ID_SELECTED_BUNDLE_KEY to accountId.id)
  )
}
