/*
 * Exercises the settings screens under Robolectric against a new StubServer for each test. Each
 * test signs in, reaches a screen by navigation or taps, and checks what shows on screen or what
 * the server stored. signedIn and settings return the signed-in screen holder. tap waits for a
 * text, idles one second, clicks it and can wait for a following text. profile and
 * registerOldTablet seed server records, and the tests call them before signing in. Some tests
 * drive view models directly, read Compose semantics nodes, or supply a content stream to see
 * which thread reads a photo.
 */
package com.welnemex.grip.settings

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.document.R as DocumentR
import com.welnemex.android.developeroptions.DeveloperOptionsDestinations
import com.welnemex.android.developeroptions.view.DeveloperOptionsFragment
import com.welnemex.android.organization.navigation.OrganizationDestinations
import com.welnemex.android.organization.view.OrganizationUsersFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.settings.R as SettingsR
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.view.SettingsDualPaneFragment
import com.welnemex.android.settings.view.SettingsSecurityFragment
import com.welnemex.android.settings.view.versioninfo.VersionInfoFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.AppScreens.Companion.click
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInFlow
import com.welnemex.grip.login.StandInServerTest
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import com.welnemex.stub.server.with
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration

/** The settings the drawer opens, used by taps after signing in through the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SettingsAppTest : StandInServerTest() {
    /**
     * Assigned in startServer before each test; lateinit because it is only set there.
     */
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = SignInFlow.freshServer()
    }

    @After
    fun endBackgroundWork() = SignInFlow.endBackgroundWork()

    /**
     * After sign-in, waits for the first screen to show any text, so callers start from a drawn
     * screen.
     */
    private fun signedIn(): AppScreens = SignInFlow(server).signInToMain().also { app -> await(15_000) { app.texts.isNotEmpty() } }

    /**
     * Opens settings by navigation and returns once its User profile row shows.
     */
    private fun settings(): AppScreens = signedIn().also { app ->
        app.nav.navigate(AppDestinations.toSettings)
        await { "User profile" in app.texts }
    }

    /** Taps [text] on the screen, at a user's pace, and waits for [then] to show. */
    private fun AppScreens.tap(text: String, then: String? = null) {
        // Waits until the current screen's view contains the text; screen and view may be null
        // while screens change.
        await { screen?.view?.let { AppScreens.find(it, text) } != null }
        // Idles the main looper through one second of virtual time, running anything posted with a
        // delay up to then, before clicking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The view is looked up again after the pause, so the click lands on the screen shown now.
        click(screen!!.requireView(), text)
        if (then != null) await { then in texts }
    }

    @Test
    fun thePreferredNameThenTheEmailAreSavedFromTheProfile() {
        val app = settings()
        // Each tap names the text expected next: the profile shows Edit preferred name, and that
        // form shows Save.
        app.tap("User profile", "Edit preferred name")
        app.tap("Edit preferred name", "Save")
        // The current name and email come from the IO thread, and would replace a text typed before them.
        await { app.screen?.view?.findViewById<EditText>(R.id.preferred_name_input)?.text?.isNotEmpty() == true }
        app.screen!!.requireView().findViewById<EditText>(R.id.preferred_name_input).setText("Jo")
        // Saving returns to the profile, where Edit email shows.
        app.tap("Save", "Edit email")
        // ?. allows for the profile object being absent, and the wait retries until it holds the
        // new name.
        await { server.store.obj("profile/u-1001")?.text("preferredName") == "Jo" }

        app.tap("Edit email", "Save")
        // The email form replaces the profile, so its Edit email row is gone.
        assertFalse("Edit email" in app.texts)
        // Waits until the view holding the current email is an editable field rather than a label.
        await { AppScreens.find(app.screen!!.requireView(), "jordan.reyes@example.com") is EditText }
        (AppScreens.find(app.screen!!.requireView(), "jordan.reyes@example.com") as EditText).setText("jo.reyes@example.com")
        app.tap("Save")
        // The new email is confirmed from the server's profile record, not from the screen.
        await { server.store.obj("profile/u-1001")?.text("email") == "jo.reyes@example.com" }
    }

    @Test
    fun devicesAndTheAddressReadAsText() {
        // Adds an address to the seeded profile before sign-in, so the app reads it when it loads.
        profile(
            "address" to buildJsonObject {
                put("streetAddress1", "12 Elm Street"); put("city", "Springfield"); put("state", "IL"); put("zip", "62701")
            },
        )
        val app = settings()
        // The address reads as two lines: the street, then city, state and ZIP.
        app.tap("User profile", "12 Elm Street\nSpringfield, IL 62701")
        app.nav.popBackStack()
        app.tap("Security", "Devices")
        app.tap("Devices", "Devices")
        // This device's row starts with Build.MODEL followed by a newline, with further details
        // below.
        await { app.texts.any { it.startsWith(Build.MODEL + "\n") } }
    }

    /** Another device of the seeded user, registered at the stand-in. */
    private fun registerOldTablet() = server.store.upsert(
        "deviceRegistrations",
        "jwtDeviceRegistrationId",
        buildJsonObject {
            // The upsert is keyed on jwtDeviceRegistrationId, so calling this again replaces the
            // tablet record rather than adding a second one.
            put("ownerId", "u-1001"); put("jwtDeviceRegistrationId", "reg-tablet"); put("institutionId", "inst-1")
            put("deviceId", "device-2"); put("deviceInfo", buildJsonObject { put("model", "Old Tablet") }); put("lastSeenAt", "2024-01-02T10:00:00Z")
        },
    )

    @Test
    fun devicesMarkThisDeviceWithNoRemoveAndRemoveAnother() {
        registerOldTablet()
        val app = settings()
        app.tap("Security", "Devices")
        app.tap("Devices")
        // This device is marked by the suffix on its row, and the tablet has a row of its own.
        await { app.texts.any { it.startsWith(Build.MODEL + "\n") && it.endsWith(" · This device") } && "Old Tablet" in app.texts }
        // Exactly one Remove shows, because this device's row has none.
        assertEquals(1, app.texts.count { it == "Remove" })

        app.tap("Remove")
        // After removal both the row and the registration are gone, leaving device-1 as the user's
        // only registration.
        await { app.texts.none { it.startsWith("Old Tablet") } && server.store.ownedBy("deviceRegistrations", "u-1001").map { it.text("deviceId") } == listOf("device-1") }
    }

    @Test
    fun aRemovalTheBankRefusesSaysSoAndRemoveCanBeTappedAgain() {
        registerOldTablet()
        val app = settings()
        app.tap("Security", "Devices")
        app.tap("Devices", "Old Tablet")
        // Deleting the registration on the server after the list has loaded makes the app's remove
        // request fail.
        server.store.remove("deviceRegistrations", "jwtDeviceRegistrationId", "reg-tablet")
        // The row then shows an error after the device name.
        app.tap("Remove", "Old Tablet · Something went wrong on our end. Please try again.")

        registerOldTablet()
        // The tablet is registered again and Remove is tapped a second time, which shows the
        // button still works after a failure.
        app.tap("Remove")
        await { app.texts.none { it.startsWith("Old Tablet") } && server.store.ownedBy("deviceRegistrations", "u-1001").map { it.text("deviceId") } == listOf("device-1") }
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun versionInfoOpensInTheTabletsDualPaneUnderTheSettingsTitle() {
        val app = settings()
        // Looks up the fragment in the dual pane's detail container on every call, because each
        // tap replaces it.
        val pane = { (app.screen as SettingsDualPaneFragment).childFragmentManager.findFragmentById(SettingsR.id.settings_dual_pane_detail) }
        app.tap("Security")
        // isResumed means the security pane is ready before the next tap.
        await { pane() is SettingsSecurityFragment && pane()!!.isResumed }
        app.tap("Version info")
        // A height above 0 means the version pane has been laid out.
        await { pane() is VersionInfoFragment && pane()!!.requireView().height > 0 }
        // The toolbar keeps the settings title while the detail pane changes.
        assertEquals("Settings", "${app.activity.findViewById<Toolbar>(R.id.toolbar).title}")
    }

    @Test
    fun oneTapShortOfTheDeveloperOptionsReadsOneMoreTap() {
        val app = settings()
        app.tap("Version info")
        // Treats the version screen's first child as the Compose root and searches its merged
        // semantics nodes for one whose text includes Version, so the clickable node that carries
        // that text is found.
        val version = {
            ((app.screen as? VersionInfoFragment)?.view as? ViewGroup)?.getChildAt(0)?.let { it as ViewRootForTest }?.semanticsOwner
                ?.getAllSemanticsNodes(mergingEnabled = true)?.firstOrNull { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Version" } }
        }
        await { version() != null }
        // Fires the node's click action one time fewer than CLICKS_TO_UNLOCK, so the toast reports
        // one tap left.
        repeat(VersionInfoViewModel.CLICKS_TO_UNLOCK - 1) { version()!!.config[SemanticsActions.OnClick].action!!() }
        await { ShadowToast.getTextOfLatestToast() == "1 more tap to turn on developer options." }
    }

    @Test
    fun theAddressFormsSaveIsOffWithAnEmptyStreet() {
        val app = settings()
        app.tap("User profile", "Edit address")
        app.tap("Edit address", "Save")
        val form = app.screen!!.requireView()
        // Walks the form's view tree level by level, replacing each level with its views' children
        // until a level is empty, then returns the first EditText with the given hint.
        val input = { hint: String -> generateSequence(listOf(form)) { views -> views.flatMap { (it as? ViewGroup)?.children.orEmpty() }.ifEmpty { null } }.flatten().filterIsInstance<EditText>().first { it.hint == hint } }
        input("City").setText("Springfield")
        input("State").setText("IL")
        input("ZIP code").setText("62701")
        val save = AppScreens.find(form, "Save")!!
        // With every field filled except the street, Save stays disabled.
        await { !save.isEnabled }
        input("Street address").setText("34 Oak Avenue")
        await { save.isEnabled }
    }

    @Test
    fun bothDeveloperScreensOpen() {
        val app = signedIn()
        app.nav.navigate(AppDestinations.toDeveloperOptions)
        await { app.screen is DeveloperOptionsFragment }
        (app.screen as DeveloperOptionsFragment).viewModel.onInstitutionConfigurationClicked()
        // The configuration screen is opened through the view model; the destination id and any
        // drawn text confirm it opened.
        await { app.nav.currentDestination?.id == DeveloperOptionsDestinations.DeveloperInstitutionConfiguration.id && app.texts.isNotEmpty() }
        app.nav.popBackStack()
        await { app.screen is DeveloperOptionsFragment }
        (app.screen as DeveloperOptionsFragment).viewModel.onInstitutionThemeClicked()
        await { app.nav.currentDestination?.id == DeveloperOptionsDestinations.DeveloperInstitutionTheme.id && app.texts.isNotEmpty() }
    }

    @Test
    fun manageUsersOpensAndTheProfileShowsTheOrganization() {
        SignInFlow.abilities(server, "userManagement")
        // The user-management ability plus an organization id on the profile; the profile then
        // shows the organization's name.
        profile("organization" to buildJsonObject { put("organizationId", buildJsonObject { put("id", "org-1") }) })
        val app = settings()
        app.tap("User profile", "Reyes Landscaping LLC")
        app.nav.popBackStack()
        app.tap("Manage users")
        await { app.screen is OrganizationUsersFragment }
        // The current destination id confirms the user-management screen was reached through
        // navigation.
        assertEquals(OrganizationDestinations.UserManagement.id, app.nav.currentDestination?.id)
    }

    @Test
    fun theDisclosureIsDeclinedThenAcceptedAndAnEnrolledAccountChangesItsDelivery() {
        SignInFlow.abilities(server, "electronicDocumentsEnabled")
        val checking = server.store.list("documentAccountSettings").first { it.text("accountId") == "acc-checking" }
        // Sets checking to electronic delivery with no notification, so enrollment has a setting
        // to change.
        server.store.upsert("documentAccountSettings", "accountId", checking.with("settings" to buildJsonObject { put("deliveryMethod", "ELECTRONIC"); put("notificationMethod", "NO_NOTIFY") }))
        val app = settings()
        app.tap("Riverbend Credit Union", "Documents")
        app.tap("Documents", "Electronic documents consent")
        // Declining the consent returns to Documents, and accepting it then lists the enrolled
        // accounts.
        app.tap("Decline", "Documents")
        app.tap("Documents", "Electronic documents consent")
        app.tap("Accept", "Everyday Checking (*4321)")
        app.tap("Everyday Checking (*4321)")
        val list = app.screen!!.requireView().findViewById<RecyclerView>(DocumentR.id.document_enrollment_list)
        // Scrolls to the last item, where the submit button sits, so the RecyclerView binds it.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        await { list.findViewById<View>(DocumentR.id.document_enrollment_submit)?.isEnabled == true }
        list.findViewById<View>(DocumentR.id.document_enrollment_submit).performClick()
        // Waits until the stored settings for checking mention PAPER.
        await { server.store.list("documentAccountSettings").first { it.text("accountId") == "acc-checking" }.toString().contains("PAPER") }
    }

    @Test
    fun onlyAConnectedInstitutionOffersRemove() {
        val harbor = buildJsonObject {
            put("id", buildJsonObject { put("id", "acc-harbor") })
            put("name", "Harbor Checking"); put("type", "CHECKING"); put("balance", "10.00"); put("maskedAccountNumber", "*0001")
            put("institution", buildJsonObject { put("id", buildJsonObject { put("id", "inst-201") }); put("name", "Harbor National Bank") })
        }
        // Adds an account of the seeded user at a second institution, keyed on id.
        server.store.upsert("accounts", "id", harbor.with("ownerId" to JsonPrimitive("u-1001")))
        val app = settings()
        app.tap("Riverbend Credit Union", "Everyday Checking")
        // The user's own institution shows its accounts but no Remove, while the added institution
        // offers one.
        assertFalse("Remove" in app.texts)
        app.nav.popBackStack()
        app.tap("Harbor National Bank", "Remove")
    }

    @Test
    fun aCroppedPhotoIsReadOffTheMainThread() {
        val app = signedIn()
        val photo = Uri.parse("content://camera/photo.jpg")
        var readOn: Thread? = null
        // Serves a JPEG for the photo URI and records which thread opens it.
        shadowOf(app.activity.contentResolver).registerInputStreamSupplier(photo) {
            readOn = Thread.currentThread()
            // A 40 by 30 bitmap compressed at quality 90 gives real JPEG bytes that a decoder can
            // read.
            ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                .toByteArray().inputStream()
        }
        val cropped = File(app.activity.cacheDir, "cropped.jpg")
        // Opens the crop screen with the source URI and a cache file to write the result into.
        app.nav.navigate(SettingsDestinations.CropProfilePhoto.id, SettingsDestinations.CropProfilePhoto.Args("u-1001", photo, Uri.fromFile(cropped)).toBundle())
        await { "Done" in app.texts }
        // Cleared after the screen has loaded, so only a read started by Done counts.
        readOn = null
        app.tap("Done")
        await { readOn != null && cropped.length() > 0 }
        // The read must happen away from the main looper's thread.
        assertNotEquals(Looper.getMainLooper().thread, readOn)
    }

    /** The seeded user's profile at the stand-in, with [fields] added. */
    private fun profile(vararg fields: Pair<String, JsonElement>) {
        val seeded = server.store.users.first()
        // Stores under the seeded user's id the seeded profile with the username and the given
        // fields added.
        server.store.setObj("profile/${seeded.welnemexId}", seeded.profile.with("username" to JsonPrimitive(seeded.username), *fields))
    }
}
