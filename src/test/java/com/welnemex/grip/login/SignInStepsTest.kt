/*
 * Covers the steps that follow the credentials in the sign-in flow, each on a freshly seeded stub
 * server. Two tests switch on institution abilities before the flow's activity starts, then walk
 * through credentials and the agreement and check that the extra step comes before the passcode.
 * The others cover feedback from the logo, once through the view model and once through the real
 * dialog with the permission denied, and a locked user who declines the sign-in dialog. Every step
 * is awaited through SignInFlow, which runs the main looper until the view state matches or
 * fifteen seconds pass.
 */
package com.welnemex.grip.login

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.payment.SignInBillPayCredentialsFragment
import com.welnemex.grip.user.profile.SignInAggregationUserProfileFragment
import com.welnemex.stub.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The steps after a sign-in that the institution's abilities turn on (bill pay B9, profile B10),
 * feedback from the sign-in screen (B14) and signing out from it (B15), through the app's flow.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SignInStepsTest : StandInServerTest() {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    @Test
    fun billPayIsLinkedWithItsOwnCredentialsBeforeThePasscode() {
        // Set at the server before SignInFlow builds the activity, so the abilities are already in
        // place when the flow starts.
        SignInFlow.abilities(server, "billPayEnabled", "separateBillPayAccounts")
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.acceptEula(SignInStep.PostVerificationEula)
        // Bill pay is queried only after the agreement has been accepted.
        flow.awaitStep(SignInStep.BillPayQuery)

        flow.viewModel.onBillPayQueryYes()
        flow.awaitStep(SignInStep.BillPayCredentials)
        assertTrue(flow.screen is SignInBillPayCredentialsFragment)
        flow.viewModel.onBillPayUsernameChanged("jordan")
        flow.viewModel.onBillPayPasswordChanged("Sunrise-2024")
        flow.viewModel.onSubmitBillPayCredentials()
        // Reaching Passcode only after the bill-pay credentials shows that the bill-pay step comes
        // first.
        flow.awaitStep(SignInStep.Passcode)
    }

    @Test
    fun theProfileIsSetUpBeforeThePasscode() {
        SignInFlow.abilities(server, "requiresUserProfile")
        val flow = SignInFlow(server)
        flow.submitCredentials()
        flow.acceptEula(SignInStep.PostVerificationEula)
        flow.awaitStep(SignInStep.Profile)
        assertTrue(flow.screen is SignInAggregationUserProfileFragment)

        flow.viewModel.onProfileCompleted()
        flow.awaitStep(SignInStep.Passcode)
    }

    @Test
    fun feedbackFromTheLogoSendsADiagnosticReport() {
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        // Calls the view model directly, so the dialog flag is set without any view click.
        flow.viewModel.onLogoClicked()
        assertTrue(flow.state.credentialsState.showSendFeedbackDialog)

        // With the permission granted beforehand, sending needs no permission request.
        shadowOf(SignedInApp.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        flow.viewModel.onSendFeedback(flow.activity)
        flow.await("report") { it.sendFeedbackReport != null }
        assertFalse(flow.state.credentialsState.showSendFeedbackDialog)
        assertNotNull(shadowOf(flow.activity).nextStartedActivity)
    }

    @Test
    fun feedbackAsksForTheStoragePermissionAndDeniedStillOpensTheMailChooserWithTheReport() {
        val flow = SignInFlow(server)
        flow.awaitStep(SignInStep.Credentials)
        // This time through the real logo view and its dialog, not the view model.
        flow.screen.requireView().findViewById<View>(R.id.logo).performClick()
        flow.await("feedback dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        flow.await("permission request") { shadowOf(flow.activity).lastRequestedPermission != null }
        val asked = shadowOf(flow.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
        // Delivers the denial by hand, using the request code the activity recorded.
        flow.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        var chooser: Intent? = null
        flow.await("mail chooser") {
            // Drains the started intents until a chooser turns up; the ones before it are
            // discarded.
            chooser = generateSequence { shadowOf(flow.activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The chooser wraps the mail intent, which must carry the report as its text.
        val mail = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals(flow.state.sendFeedbackReport!!.report.orNull(), mail.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aLockedUserWhoDeclinesIsSignedOutAndHisProfileRemoved() {
        val flow = SignInFlow(server)
        // Captured before sign-in, since the user may be removed later.
        val localUserId = SignedInApp.app.userSessionManager.getActiveLocalUserId()
        val session = flow.session
        flow.submitCredentials(username = "casey", password = "Harbor-1999")
        flow.await("dialog") { it.dialogViewState != null }

        flow.viewModel.onSignInDialogClicked(DialogButton.NEGATIVE)
        // Either outcome counts: the user is gone from the map or marked for removal.
        flow.await("removal") { !SignedInApp.app.userManager.allUsers.containsKey(localUserId) || SignedInApp.app.userManager.allUsers.getValue(localUserId).pendingRemoval() }
        // The removed profile's own session stops posting (no second session is built over it).
        assertFalse(session.bus.isEnabled)
    }
}
