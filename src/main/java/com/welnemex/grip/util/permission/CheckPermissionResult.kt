/*
 * The three possible outcomes of checking one runtime permission.
 */
package com.welnemex.grip.util.permission

enum class CheckPermissionResult {
    GRANTED,
    NOT_GRANTED,
    SHOULD_SHOW_RATIONALE_BEFORE_REQUESTING,
}
