package com.welnemex.conversations.common.fragment

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.welnemex.conversations.di.DialogVisibilityProvider
import io.reactivex.Scheduler

/**
 * Shows or hides the fragment's dialog as the provider says, for as long as the fragment lives.
 */
fun bindVisibility(
    fragment: AppCompatDialogFragment,
    dialogVisibilityProvider: DialogVisibilityProvider,
    uiScheduler: Scheduler,
) {
    val subscription = dialogVisibilityProvider.observeDialogVisibility()
        .observeOn(uiScheduler)
        .subscribe { visible ->
            fragment.dialog?.let { dialog -> if (visible) dialog.show() else dialog.hide() }
        }
    fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) subscription.dispose()
    })
}
