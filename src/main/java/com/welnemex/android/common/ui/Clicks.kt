package com.welnemex.android.common.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout

/**
 * A click listener that ignores clicks arriving within [MIN_CLICK_INTERVAL_MS] of the last one it
 * passed on, so a double tap acts once.
 */
abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    abstract fun onSingleClick(v: View)

    final override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < MIN_CLICK_INTERVAL_MS) return
        lastClickTime = now
        onSingleClick(v)
    }

    companion object {
        const val MIN_CLICK_INTERVAL_MS = 600L
    }
}

fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    setOnClickListener(object : OnSingleClickListener() {
        override fun onSingleClick(v: View) = onClick(v)
    })
}

/**
 * Lets one navigation through per [OnSingleClickListener.MIN_CLICK_INTERVAL_MS] across the whole
 * app, so two rows tapped together don't open two screens.
 */
object NavigationDebounce {
    private var lastNavigationTime = 0L

    fun debounce(navigate: () -> Unit) {
        val now = SystemClock.elapsedRealtime()
        if (lastNavigationTime != 0L && now - lastNavigationTime < OnSingleClickListener.MIN_CLICK_INTERVAL_MS) return
        lastNavigationTime = now
        navigate()
    }
}

/** A click listener for views that navigate: see [NavigationDebounce]. */
fun View.setOnNavigationClickListener(onClick: (View) -> Unit) {
    setOnClickListener { view -> NavigationDebounce.debounce { onClick(view) } }
}

/** Runs work on the main thread after a delay, and cancels it. */
object HandlerUtil {
    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}

private abstract class AfterTextChangedWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
}

fun EditText.addAfterTextChangedListener(listener: (Editable) -> Unit) {
    addTextChangedListener(object : AfterTextChangedWatcher() {
        override fun afterTextChanged(s: Editable) = listener(s)
    })
}

fun EditText.addAfterTextChangedListenerWithString(listener: (String) -> Unit) {
    addAfterTextChangedListener { listener(it.toString()) }
}

/** Sets [text] only when it differs, so a render does not move the cursor or re-trigger watchers. */
fun EditText.setTextIfChanged(text: String?) {
    if (this.text.toString() != text.orEmpty()) setText(text)
}

fun EditText.setTextIfChangedAndSetCursorAtEnd(text: String?) {
    if (this.text.toString() != text.orEmpty()) {
        setText(text)
        setSelection(this.text.length)
    }
}

/** Calls [onDone] when the keyboard's Done action is pressed. */
fun TextView.setIMEActionDoneListener(onDone: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            onDone()
            true
        } else {
            false
        }
    }
}

/** Opens the dialer with [phoneNumber] filled in. */
fun Context.callPhoneNumber(phoneNumber: String) {
    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

/** Calls [onSelected] with each tab that becomes selected. */
fun TabLayout.addOnTabSelectedListener(onSelected: (TabLayout.Tab) -> Unit) {
    addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) = onSelected(tab)
        override fun onTabUnselected(tab: TabLayout.Tab) = Unit
        override fun onTabReselected(tab: TabLayout.Tab) = Unit
    })
}
