/*
 * Turns screen classes into readable screen names and reports them to Firebase Analytics as the
 * current screen. A caller passes a fragment or activity class to trackOptionalScreenEvent, which
 * looks it up in the fixed screenNames map in the companion object. Unmapped classes are dropped
 * without any call. Mapped ones are wrapped in a TrackEvent.Screen and sent to trackEvent.
 * trackEvent picks the branch by event type and hands the name to trackScreen on the activity. The
 * FirebaseAnalytics instance is fetched through the constructor's function on each report, and the
 * only shared state is the read-only map.
 */
package com.welnemex.grip.analytics

import android.app.Activity
import com.welnemex.android.account.view.AccountBalancesInformationDialogFragment
import com.welnemex.android.account.view.AccountDetailsFragment
import com.welnemex.android.account.view.AccountDualPaneFragment
import com.welnemex.android.account.view.AccountListFragment
import com.welnemex.android.account.view.AccountReorderFragment
import com.welnemex.android.account.view.AccountRewardsFragment
import com.welnemex.android.account.view.AccountSettingsFragment
import com.welnemex.android.account.view.EmptyAccountDetailsFragment
import com.welnemex.android.common.ui.AnalyticsTracker
import com.welnemex.android.common.ui.TrackEvent
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.android.document.view.DocumentEnrollmentFragment
import com.welnemex.android.document.view.DocumentListFragment
import com.welnemex.android.message.view.MessageDetailsFragment
import com.welnemex.android.message.view.MessageListFragment
import com.welnemex.android.settings.view.ChangePasscodeFragment
import com.welnemex.android.settings.view.NotificationSettingsFragment
import com.welnemex.android.settings.view.SettingsAggregationUserProfileFragment
import com.welnemex.android.settings.view.SettingsChangePasswordFragment
import com.welnemex.android.settings.view.SettingsCoreUserProfileFragment
import com.welnemex.android.settings.view.UserAgreementFragment
import com.welnemex.android.settings.view.settingslist.SettingsListFragment
import com.welnemex.android.settings.view.versioninfo.VersionInfoFragment
import com.welnemex.android.transaction.view.ChooseImageSourceDialogFragment
import com.welnemex.android.transaction.view.EditTagsDialogFragment
import com.welnemex.android.transaction.view.EmptyTransactionDetailsFragment
import com.welnemex.android.transaction.view.TransactionCameraFragment
import com.welnemex.android.transaction.view.TransactionDetailsFragment
import com.welnemex.android.transaction.view.TransactionDualPaneFragment
import com.welnemex.android.transaction.view.TransactionImagesFragment
import com.welnemex.android.transaction.view.TransactionSearchDualPaneFragment
import com.welnemex.android.transaction.view.TransactionSearchFilterOptionsBottomSheetDialogFragment
import com.welnemex.android.transaction.view.TransactionSearchListFragment
import com.welnemex.grip.activity.SignInActivity
import com.welnemex.grip.fragment.AddAccountProcessFragment
import com.welnemex.grip.fragment.DepositProcessContainerFragment
import com.welnemex.grip.fragment.DepositProcessFragment
import com.welnemex.grip.fragment.DepositSignUpByAccountProcessFragment
import com.welnemex.grip.fragment.DepositSignUpDisabledProcessFragment
import com.welnemex.grip.fragment.DepositSignUpNoAccountsProcessFragment
import com.welnemex.grip.fragment.DepositSignUpProcessFragment
import com.welnemex.grip.institutionlocation.InstitutionLocationsFragment
import com.welnemex.grip.payment.process.PaymentProcessFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchDetailFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchListFragment
import com.welnemex.grip.support.view.SupportFragment
import com.welnemex.grip.transfer.TransferProcessContainerFragment
import com.welnemex.grip.transfer.interactive.InteractiveTransferProcessFragment
import com.welnemex.grip.transfer.member.MemberTransferFragment
import com.welnemex.grip.transfer.scheduled.ScheduledTransferProcessFragment
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The analytics dependency is a function rather than an instance, and it is invoked inside
 * trackScreen on each report, so the instance is resolved at call time and never when the tracker
 * is built.
 */
class FirebaseAnalyticsTracker(
    private val firebaseAnalytics: () -> FirebaseAnalytics
) : AnalyticsTracker {

    /**
     * The lookup matches the exact Class object, so a subclass of a listed fragment finds no
     * entry. For example, AccountListFragment::class.java reports "Accounts List", while any class
     * missing from screenNames produces no event and no error.
     */
    override fun trackOptionalScreenEvent(activity: Activity?, screenClass: Class<out Any>) {
        // The let runs only on a non-null lookup result. This keeps unmapped screens out of
        // Firebase instead of reporting them with a blank or class-derived name.
        screenNames[screenClass]?.let { screenName ->
            trackEvent(activity, TrackEvent.Screen(screenName))
        }
    }

    /**
     * Because the when is the expression body, Kotlin requires it to be exhaustive. The single
     * Screen branch compiles only while TrackEvent has no other case, and adding a new event type
     * will fail compilation here until it gets a branch. A null activity makes the safe call skip
     * reporting entirely.
     */
    override fun trackEvent(
        activity: Activity?,
        event: TrackEvent
    ) = when(event) {
        is TrackEvent.Screen -> activity?.trackScreen(event)
    }

    /**
     * This is an extension on Activity, so the receiver is the activity passed to
     * setCurrentScreen, and the screen is attributed to whichever activity the caller supplied.
     */
    private fun Activity.trackScreen(event: TrackEvent.Screen) {
        // The last argument is the screen class override. Passing null leaves Firebase to record
        // the activity's own class as the screen class next to the mapped name.
        firebaseAnalytics().setCurrentScreen(this, event.screenName, null)
    }

    /**
     * The map lives in the companion so it is built once per class load and shared by every
     * tracker instance.
     */
    companion object {
        /**
         * Every key is distinct, but some names repeat. InteractiveTransferProcessFragment and
         * ScheduledTransferProcessFragment both report "Transfer Process", and both user profile
         * fragments report "User Profile", so analytics cannot tell those pairs apart.
         * SignInActivity is the one activity among the fragment keys. A new screen must be added
         * here or trackOptionalScreenEvent will ignore it.
         */
        private val screenNames = mapOf(
            AccountBalancesInformationDialogFragment::class.java to "Account Balances Information",
            AccountDetailsFragment::class.java to "Account Details",
            AccountListFragment::class.java to "Accounts List",
            AccountDualPaneFragment::class.java to "Account Dual Pane",
            AccountReorderFragment::class.java to "Account Reorder",
            AccountRewardsFragment::class.java to "Account Rewards",
            AccountSettingsFragment::class.java to "Account Settings",
            AchBatchFragment::class.java to "ACH Batch",
            AchBatchListFragment::class.java to "ACH Batch List",
            AchBatchDetailFragment::class.java to "ACH Batch Detail",
            AddAccountProcessFragment::class.java to "Add Account Process",
            ChangePasscodeFragment::class.java to "Change Passcode",
            ChooseImageSourceDialogFragment::class.java to "Choose Image Source",
            DashboardFragment::class.java to "Dashboard",
            DepositProcessContainerFragment::class.java to "Deposit",
            DepositProcessFragment::class.java to "Deposit Process",
            DepositSignUpByAccountProcessFragment::class.java to "Deposit Enrollment By Account",
            DepositSignUpDisabledProcessFragment::class.java to "Deposit Enrollment Disabled",
            DepositSignUpNoAccountsProcessFragment::class.java to "Deposit Enrollment No Accounts",
            DepositSignUpProcessFragment::class.java to "Deposit Enrollment",
            DocumentListFragment::class.java to "Documents",
            DocumentEnrollmentFragment::class.java to "Document Enrollment",
            EditTagsDialogFragment::class.java to "Edit Tags Dialog",
            EmptyTransactionDetailsFragment::class.java to "Empty Transaction Details",
            EmptyAccountDetailsFragment::class.java to "Empty Account Details",
            InstitutionLocationsFragment::class.java to "Institution Locations",
            InteractiveTransferProcessFragment::class.java to "Transfer Process",
            MemberTransferFragment::class.java to "Member Transfers",
            MessageDetailsFragment::class.java to "Message Details",
            MessageListFragment::class.java to "Message List",
            NotificationSettingsFragment::class.java to "Notification Settings",
            PaymentProcessFragment::class.java to "Payment Process",
            ScheduledTransferProcessFragment::class.java to "Transfer Process",
            TransactionSearchListFragment::class.java to "Search Transaction List",
            SettingsListFragment::class.java to "Settings",
            SettingsChangePasswordFragment::class.java to "Change Password",
            SignInActivity::class.java to "Login Process",
            TransactionCameraFragment::class.java to "Transaction Camera",
            TransactionDetailsFragment::class.java to "Transaction Details",
            TransactionImagesFragment::class.java to "Transaction Images",
            TransactionDualPaneFragment::class.java to "Transaction Dual Pane",
            TransactionSearchFilterOptionsBottomSheetDialogFragment::class.java to "Transaction Search Filter Options",
            TransactionSearchDualPaneFragment::class.java to "Transaction Search Dual Pane",
            TransferProcessContainerFragment::class.java to "Transfer",
            SettingsAggregationUserProfileFragment::class.java to "User Profile",
            SettingsCoreUserProfileFragment::class.java to "User Profile",
            SupportFragment::class.java to "Institution Support",
            UserAgreementFragment::class.java to "User Agreement",
            VersionInfoFragment::class.java to "Version Info",
        )
    }
}
