/*
 * Gives MessageListItemIcon lowercase constructors typed as the sealed base, an exhaustive fold
 * and nullable per-case accessors, so callers never name the subclasses.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.common.ui.ThemedIcon
import com.welnemex.conversations.author.model.Author

fun MessageListItemIcon_int(value: Int): MessageListItemIcon = MessageListItemIcon_Int(value)

fun MessageListItemIcon_themedIcon(value: ThemedIcon): MessageListItemIcon = MessageListItemIcon_ThemedIcon(value)

fun MessageListItemIcon_agent(value: Author): MessageListItemIcon = MessageListItemIcon_Agent(value)

/**
 * Calls exactly one lambda, chosen by the subclass; the when has no else branch, so a new subclass
 * fails to compile here until a branch is added.
 */
fun <RESULT> MessageListItemIcon.fold(
    int: (Int)->RESULT,
    themedIcon: (ThemedIcon)->RESULT,
    agent: (Author)->RESULT
): RESULT = when(this) {
    is MessageListItemIcon_Int -> int(value)
    is MessageListItemIcon_ThemedIcon -> themedIcon(value)
    is MessageListItemIcon_Agent -> agent(value)
}

/**
 * Null unless the icon is the Int case; the two getters below work the same way for their own
 * case.
 */
val MessageListItemIcon.int: Int? get() = (this as? MessageListItemIcon_Int)?.value

val MessageListItemIcon.themedIcon: ThemedIcon? get() = (this as? MessageListItemIcon_ThemedIcon)?.value

val MessageListItemIcon.agent: Author? get() = (this as? MessageListItemIcon_Agent)?.value
