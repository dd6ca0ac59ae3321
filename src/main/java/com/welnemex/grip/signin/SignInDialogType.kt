package com.welnemex.grip.signin

/** Which sign-in dialog is showing, so a button press can be routed to its action. */
enum class SignInDialogType {
    NONE,
    CONTACT,
    EXISTING_USER_ERROR,
    ACCOUNT_LOCKED_OR_DORMANT,
    ACCOUNT_LOCKED_ACTION_RESET,
    ACCOUNT_LOCKED_ACTION_CALL,
}
