package com.welnemex.grip.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import com.squareup.otto.Subscribe
import com.welnemex.android.auth.twofactor.SignInTwoFactorVerificationCallbacks
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.orElseThrow
import com.welnemex.grip.R
import com.welnemex.grip.event.permission.RequestPermissionEvent
import com.welnemex.grip.event.permission.WriteExternalStoragePermissionResultEvent
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.signin.SignInFlowFragment

/**
 * Hosts the sign-in, enrollment and recovery flow for the active (not yet signed-in) user. The
 * flow's one SignInViewModel is created here with where to start; its screens, shown by
 * SignInFlowFragment, share it. A two-factor screen that finds the session no longer good, or the
 * sign-in too risky, sends the user back to the credentials.
 */
class SignInActivity : BaseActivity(), SignInTwoFactorVerificationCallbacks {

    lateinit var viewModel: SignInViewModel
        private set

    /** The flow asks for the storage permission on the session's bus; granted or not, the result goes back the same way. */
    private val bus by lazy { gripApplication.requireUserComponent().bus }
    private val askForStorage = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        bus.post(WriteExternalStoragePermissionResultEvent)
    }

    /**
     * The flow's screens come from the sign-in fragment factory; any other fragment from the app's.
     */
    override fun fragmentFactory(): FragmentFactory {
        val signInScreens = activityComponent.signInFragmentFactory
        val appFragments = activityComponent.welnemexMobileFragmentFactory
        return object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment {
                val fragmentClass = loadFragmentClass(classLoader, className)
                return signInScreens.classToFragmentPairs.firstOrNull { it.first == fragmentClass }?.second?.invoke()
                    ?: appFragments.instantiate(classLoader, className)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_in)

        val factory = activityComponent.signInViewModelFactory.create(
            intent.getBooleanExtra(EXTRA_START_AT_RECOVERY, false),
            intent.getStringExtra(EXTRA_MAGIC_LINK_ID)?.let(::MagicLinkId),
        )
        viewModel = ViewModelProvider(this, factory)[SignInViewModel::class.java]
        // The flow's screens are shown by SignInFlowFragment, built by the fragment factory.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.sign_in_container, SignInFlowFragment::class.java, null)
                .commit()
        }

        bus.register(this)
        viewModel.signOut.observe(this) { reason ->
            val localUserId = gripApplication.userManager().activeUser
                .orElseThrow { IllegalStateException("No active user") }.localId
            gripApplication.removeUser(localUserId, reason)
        }
        viewModel.launchUrl.observe(this) { url -> openInBrowser(url) }
        viewModel.viewState.observe(this) { state ->
            when {
                state.navigateToDashboard -> {
                    startActivity(MainActivity.createIntent(this))
                    finish()
                }
                state.exitApp -> finishAffinity()
                else -> state.intentToLaunch?.let(::startActivity)
            }
        }
    }

    @Subscribe
    fun onRequestPermission(event: RequestPermissionEvent) = askForStorage.launch(event.permission)

    override fun onDestroy() {
        bus.unregister(this)
        super.onDestroy()
    }

    // The flow's screens send the fraud payload while the activity is in front.
    override fun onResume() {
        super.onResume()
        viewModel.nuDetectManager.registerListeners(this)
    }

    override fun onPause() {
        viewModel.nuDetectManager.unregisterListeners()
        super.onPause()
    }

    @Deprecated("Back is decided by the sign-in flow")
    override fun onBackPressed() {
        viewModel.onBackPressed()
    }

    override fun onTwoFactorNeedsHighRiskAuth() = viewModel.handleTwoFactorHighRiskAuthResponse()

    override fun onTwoFactorUserUnAuthorized() = viewModel.handleTwoFactorUnauthorizedUser()

    private fun openInBrowser(url: String) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Logs.logException(TAG, e)
        }
    }

    companion object {
        private const val TAG = "SignInActivity"
        private const val EXTRA_START_AT_RECOVERY = "com.welnemex.grip.extra.START_AT_RECOVERY"
        private const val EXTRA_MAGIC_LINK_ID = "com.welnemex.grip.extra.MAGIC_LINK_ID"

        fun generateStartIntent(context: Context): Intent = Intent(context, SignInActivity::class.java)

        fun generateAccountRecoveryIntent(context: Context): Intent =
            generateStartIntent(context).putExtra(EXTRA_START_AT_RECOVERY, true)

        fun generateAccountRecoveryMagicLinkIntent(context: Context, magicLinkId: MagicLinkId): Intent =
            generateAccountRecoveryIntent(context).putExtra(EXTRA_MAGIC_LINK_ID, magicLinkId.id)
    }
}
