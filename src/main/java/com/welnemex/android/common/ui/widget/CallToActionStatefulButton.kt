package com.welnemex.android.common.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.welnemex.android.common.ui.R

/** A button that can show that its action is under way: then it can't be pressed and says so. */
class CallToActionStatefulButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs) {

    enum class State { NORMAL, PROGRESS }

    private var normalText: CharSequence? = null

    var state: State = State.NORMAL
        set(value) {
            if (field == value) return
            field = value
            when (value) {
                State.PROGRESS -> {
                    normalText = text
                    text = context.getString(R.string.common_in_progress)
                    isEnabled = false
                }
                State.NORMAL -> {
                    text = normalText
                    isEnabled = true
                }
            }
        }
}
