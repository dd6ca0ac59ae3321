/*
 * Loads the institution's data off the main thread once the view exists and fills the support
 * screen with it. Each contact line goes through the show extension. It hides the line for a null
 * or blank value; otherwise it formats the value into its label and opens the matching call, email
 * or web page on tap. The toolbar title is set again on each resume.
 */
package com.welnemex.grip.support.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import arrow.core.right
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.launchSendFeedback
import com.welnemex.grip.R
import com.welnemex.grip.loader.dataprovider.MainInstitutionDataProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The institution's support information: its name, and its phone number, email address and
 * privacy policy where it has them (each opens the call, the email or the page).
 */
class SupportFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_support, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = ViewCompat.requireViewById<TextView>(view, R.id.support_institution_name)
        val phone = ViewCompat.requireViewById<TextView>(view, R.id.support_phone)
        val email = ViewCompat.requireViewById<TextView>(view, R.id.support_email)
        val privacyPolicy = ViewCompat.requireViewById<TextView>(view, R.id.support_privacy_policy)
        // Launched in the view's lifecycle scope, so the load is cancelled if the view is
        // destroyed first, and the views are not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            // The provider is created for each load and run on the IO dispatcher. The result comes
            // back on the main thread, where launch started.
            val institution = withContext(Dispatchers.IO) { MainInstitutionDataProvider().provideData() }
            name.text = institution.name
            phone.show(institution.phoneNumber, R.string.support_phone) { requireContext().callPhoneNumber(it) }
            // Tapping the email opens the send-feedback screen addressed to this one address.
            email.show(institution.contactEmail, R.string.support_email) { requireContext().launchSendFeedback(listOf(it), "".right()) }
            // privacyPolicyUrl is optional; orNull gives null when it is absent, which show treats
            // as hidden.
            privacyPolicy.show(institution.privacyPolicyUrl.orNull(), R.string.support_privacy_policy) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateTitle(R.string.dashboard_info.asStringProvider())
    }

    /** Shows [value] under its [label], opened by [open] when tapped; hidden without a value. */
    private fun TextView.show(value: String?, label: Int, open: (String) -> Unit) {
        // Visibility is set before the early return, so a blank value hides the line as well.
        isVisible = !value.isNullOrBlank()
        if (value.isNullOrBlank()) return
        text = getString(label, value)
        setOnClickListener { open(value) }
    }
}
