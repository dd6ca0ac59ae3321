/*
 * Converts Attr, Icon and Author values into MessageItemIcon wrappers and back. The
 * asMessageItemIcon extensions wrap a value. fold dispatches on the runtime wrapper to exactly one
 * of three lambdas. The attr, icon and agent properties return the wrapped value, or null when the
 * icon is another variant.
 */
package com.welnemex.android.conversations

import com.welnemex.conversations.author.model.Author

@JvmName("MessageItemIcon_attr")
fun Attr.asMessageItemIcon(): MessageItemIcon = MessageItemIcon_Attr(this)

@JvmName("MessageItemIcon_icon")
fun Icon.asMessageItemIcon(): MessageItemIcon = MessageItemIcon_Icon(this)

@JvmName("MessageItemIcon_agent")
fun Author.asMessageItemIcon(): MessageItemIcon = MessageItemIcon_Agent(this)

/**
 * Only the lambda matching the variant runs, and since fold is inline, the call site creates no
 * lambda objects.
 */
inline fun <RESULT> MessageItemIcon.fold(
  attr: (Attr) -> RESULT,
  icon: (Icon) -> RESULT,
  agent: (Author) -> RESULT,
): RESULT = when (this) {
  is com.welnemex.android.conversations.MessageItemIcon_Attr -> attr(value)
  is com.welnemex.android.conversations.MessageItemIcon_Icon -> icon(value)
  is com.welnemex.android.conversations.MessageItemIcon_Agent -> agent(value)
}

val MessageItemIcon.attr: Attr?
    get() = (this as? com.welnemex.android.conversations.MessageItemIcon_Attr)?.value

val MessageItemIcon.icon: Icon?
    get() = (this as? com.welnemex.android.conversations.MessageItemIcon_Icon)?.value

val MessageItemIcon.agent: Author?
    get() = (this as? com.welnemex.android.conversations.MessageItemIcon_Agent)?.value
