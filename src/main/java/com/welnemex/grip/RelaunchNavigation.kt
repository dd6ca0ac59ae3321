/*
 * Eight relaunch targets. Six are fixed screens, written as objects. Two carry data: a deep link
 * and a magic link id. A when expression over this sealed class must handle all eight.
 */
package com.welnemex.grip

import com.welnemex.android.deeplink.MagicLinkId

/**
 * Where the app lands after GripApplication.relaunchApplication() has cleared the task.
 */
sealed class RelaunchNavigation {
    object Passcode : RelaunchNavigation()
    object UserSelectionList : RelaunchNavigation()
    object PromptPasscode : RelaunchNavigation()
    object AddUser : RelaunchNavigation()
    object FirstTimeSignIn : RelaunchNavigation()
    object AccountRecovery : RelaunchNavigation()
    /**
     * The type is written in full because inside this class the bare name DeepLink means this
     * nested class itself.
     */
    data class DeepLink(val deepLink: com.welnemex.android.deeplink.DeepLink) : RelaunchNavigation()
    data class AccountRecoveryMagicLink(val magicLinkId: MagicLinkId) : RelaunchNavigation()
}
