/*
 * Shows a view state's text and dims to a quarter opacity while the sync status is RUNNING, at
 * full opacity otherwise. reset clears the text and restores full opacity.
 */
package com.welnemex.android.account.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.welnemex.android.account.model.LastUpdatedChronometerViewState
import com.welnemex.android.sync.model.SyncStatus

/**
 * A sub line of an account row. It dims while its account syncs.
 */
class LastUpdatedChronometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun reset() {
        text = null
        alpha = 1f
    }

    fun render(viewState: LastUpdatedChronometerViewState?, syncStatus: SyncStatus) {
        // A null view state, or one without text, clears the text.
        text = viewState?.text?.provideString(context)
        alpha = if (syncStatus == SyncStatus.RUNNING) SYNCING_ALPHA else 1f
    }

    private companion object {
        const val SYNCING_ALPHA = .25f
    }
}
