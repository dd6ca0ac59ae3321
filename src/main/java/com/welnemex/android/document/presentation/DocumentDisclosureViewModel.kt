/*
 * Loads the disclosure once, when the view model is created. On accept, it posts the acceptance
 * and either goes back on success or flags failure. Both calls run on the io dispatcher, and the
 * view state is updated back in viewModelScope.
 */
package com.welnemex.android.document.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.document.model.DocumentDisclosure
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.GetDocumentDisclosureUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the e-documents disclosure; accepting it stores the acceptance, which sends the routing
 * screen on, so this screen only goes back.
 */
class DocumentDisclosureViewModel(
    private val getDocumentDisclosure: GetDocumentDisclosureUseCase,
    private val acceptDocumentDisclosure: AcceptDocumentDisclosureUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {
    /**
     * Starts in progress with nothing to show until the load finishes.
     */
    val viewState = NonNullMutableLiveData(ViewState(null, null, inProgress = true, failed = false))
    val navigation = NavigationLiveEvent()

    init {
        viewModelScope.launch {
            // The load result is used as is; this step has no failure branch, so failed stays
            // false after loading.
            val result = withContext(dispatchers.io) { getDocumentDisclosure.run() }
            viewState.value = ViewState(result.title, result.disclosure, inProgress = false, failed = false)
        }
    }

    fun onAcceptClicked() {
        // A tap before the disclosure has loaded does nothing, since there is no id to accept yet.
        val disclosure = viewState.value.disclosure ?: return
        // Clears any earlier failure and shows progress before the call starts.
        viewState.applyUpdate { copy(inProgress = true, failed = false) }
        viewModelScope.launch {
            val result = withContext(dispatchers.io) { acceptDocumentDisclosure.run(disclosure.id) }
            // The left branch is failure and leaves the screen open for a retry; the right branch
            // is success.
            result.fold(
                { viewState.applyUpdate { copy(inProgress = false, failed = true) } },
                {
                    viewState.applyUpdate { copy(inProgress = false) }
                    // Goes back only after success; per the class comment, the stored acceptance
                    // is what moves the routing screen on.
                    navigation.navigateBack()
                },
            )
        }
    }

    data class ViewState(
        val title: String?,
        val disclosure: DocumentDisclosure?,
        val inProgress: Boolean,
        val failed: Boolean,
    )

    class Factory(
        private val getDocumentDisclosure: GetDocumentDisclosureUseCase,
        private val acceptDocumentDisclosure: AcceptDocumentDisclosureUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Factory itself is not a ViewModelProvider.Factory; create wraps the constructor call in
         * one.
         */
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            DocumentDisclosureViewModel(getDocumentDisclosure, acceptDocumentDisclosure, dispatchers)
        }
    }
}
