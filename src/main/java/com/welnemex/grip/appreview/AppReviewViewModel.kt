/*
 * Runs the review check once, when the view model is created, and fires a one-shot event if the
 * check says to prompt. The UI calls onReviewPromptShown after showing the prompt, and the event
 * manager records it. The subscription lives in the composite disposable until onCleared.
 */
package com.welnemex.grip.appreview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.appreview.persistence.AppEventManager
import com.welnemex.android.appreview.usecase.ShouldReviewAppUseCase
import com.welnemex.android.common.ui.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable

/**
 * Asks once whether the user should be prompted to review the app, and remembers when the prompt
 * has been shown so it is not shown again.
 */
class AppReviewViewModel(
    shouldReviewAppUseCase: ShouldReviewAppUseCase,
    private val appEventManager: AppEventManager,
) : ViewModel() {

    val showReviewPrompt = SingleLiveEvent<Unit>()

    private val disposable = CompositeDisposable()

    init {
        disposable.add(
            shouldReviewAppUseCase.run().subscribe({ shouldReview -> if (shouldReview) showReviewPrompt.postValue(Unit) }, {})
        )
    }

    fun onReviewPromptShown() {
        appEventManager.setReviewRequested()
    }

    override fun onCleared() {
        disposable.dispose()
    }

    class Factory(
        private val shouldReviewAppUseCase: ShouldReviewAppUseCase,
        private val appEventManager: AppEventManager,
    ) : ViewModelProvider.Factory {
        /**
         * Returns an AppReviewViewModel whatever class is requested, hence the unchecked cast.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            AppReviewViewModel(shouldReviewAppUseCase, appEventManager) as T
    }
}
