/*
 * Hosts the developer options screen as Compose content inside the app theme, backed by a view
 * model made from the injected factory. After the view exists, it wires the view model's
 * navigation events. Each sendEmail report becomes a feedback launch that carries the report's
 * support addresses and text.
 */
package com.welnemex.android.developeroptions.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.composeContent
import com.welnemex.android.common.ui.launchSendFeedback
import com.welnemex.android.common.ui.theme.WelnemexMobileTheme
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel

class DeveloperOptionsFragment(
	private val viewModelFactory: DeveloperOptionsViewModel.Factory,
) : Fragment() {

	/**
	 * The view model is created lazily through the factory's create() on first access and is
	 * scoped to this fragment.
	 */
	val viewModel: DeveloperOptionsViewModel by viewModels {
		viewModelFactory.create()
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View = composeContent {
		WelnemexMobileTheme {
			DeveloperOptionsScreen(viewModel)
		}
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		viewModel.navigation.observeWith(this)
		viewModel.sendEmail.observeNonNull(viewLifecycleOwner) { report ->
            requireContext().launchSendFeedback(report.supportEmails, report.report)
        }
	}
}
