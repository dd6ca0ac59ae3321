/*
 * Declares the fragment-level subcomponent with a members-injection method per fragment type. A
 * fragment calls the method for its own type to fill its @Inject fields from this graph and its
 * parents.
 */
package com.welnemex.grip.module

import com.welnemex.grip.account.RenameAccountFragment
import com.welnemex.grip.fragment.AccountProcessContainerFragment
import com.welnemex.grip.fragment.AddAccountProcessFragment
import com.welnemex.grip.fragment.DepositProcessContainerFragment
import com.welnemex.grip.fragment.DepositProcessFragment
import com.welnemex.grip.fragment.DepositSignUpByAccountProcessFragment
import com.welnemex.grip.fragment.DepositSignUpProcessFragment
import com.welnemex.grip.fragment.dialog.ContactInstitutionDialogFragment
import com.welnemex.grip.institutionlocation.InstitutionLocationsFragment
import com.welnemex.grip.login.SignInCredentialsFragment
import com.welnemex.grip.user.enrollment.UserLookupFragment
import com.welnemex.grip.user.recovery.RecoveryLookupFragment
import com.welnemex.grip.webview.JavascriptBridgeWebViewFragment
import com.welnemex.grip.webview.WebViewFragment
import dagger.Subcomponent

/**
 * Fills the @Inject fields of the fragments that inject themselves when attached.
 */
@Subcomponent
interface FragmentComponent {
    /**
     * Dagger injects by the declared parameter type, so a subclass of one of these fragments has
     * its own fields filled only if it gets its own method here.
     */
    fun inject(fragment: WebViewFragment)
    fun inject(fragment: JavascriptBridgeWebViewFragment)
    fun inject(fragment: ContactInstitutionDialogFragment)
    fun inject(fragment: SignInCredentialsFragment)
    fun inject(fragment: UserLookupFragment)
    fun inject(fragment: RecoveryLookupFragment)
    fun inject(fragment: RenameAccountFragment)
    fun inject(fragment: AccountProcessContainerFragment)
    fun inject(fragment: DepositProcessContainerFragment)
    fun inject(fragment: InstitutionLocationsFragment)
    fun inject(fragment: AddAccountProcessFragment)
    fun inject(fragment: DepositProcessFragment)
    fun inject(fragment: DepositSignUpProcessFragment)
    fun inject(fragment: DepositSignUpByAccountProcessFragment)
}
