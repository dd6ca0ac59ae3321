/*
 * Renders a Compose screen built with the UI kit inside a fragment and drives it through its
 * semantics tree instead of touch events. The test reads the switch's toggle state and invokes
 * OnClick actions directly. This checks that the switch follows the fragment's
 * NonNullMutableLiveData in both directions and that the text button's click reaches its callback.
 */
package com.welnemex.android.common.ui

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welnemex.android.common.ui.theme.WelnemexMobileTheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComposeKitTest {

    /** A settings screen drawn with the kit, bound to its view model's live data. */
    class NotificationSettingsFragment : Fragment() {
        /**
         * The live data holds the switch state: the switch reads it through observedState and
         * writes each change back.
         */
        val enabled = NonNullMutableLiveData(false)
        var saves = 0

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            composeContent {
                WelnemexMobileTheme {
                    Column {
                        WelnemexSwitch(checked = enabled.observedState(), onCheckedChange = { enabled.value = it })
                        WelnemexTextButton(text = "Save", onClick = { saves++ })
                    }
                }
            }
    }

    /**
     * Advances the main looper clock by 150 ms in three steps, so frame-driven recomposition runs
     * before the next assertion.
     */
    private fun settle() = repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }

    private fun NotificationSettingsFragment.nodes(): List<SemanticsNode> =
        ((requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)

    private fun NotificationSettingsFragment.switchState() =
        nodes().firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) }

    @Test
    fun `a kit screen shows its live data and hands taps back to it`() {
        // The theme is applied before setup, so it is in place when the activity is created.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.Common_UI_Theme) }.setup().get()
        val screen = NotificationSettingsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        settle()

        assertEquals(ToggleableState.Off, screen.switchState())
        screen.nodes().first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
            .config[SemanticsActions.OnClick].action!!()
        settle()
        assertEquals(true, screen.enabled.value)
        assertEquals(ToggleableState.On, screen.switchState())

        // A change made directly to the live data must reach the switch as well.
        screen.enabled.value = false
        settle()
        assertEquals(ToggleableState.Off, screen.switchState())

        // The button's label is given as Save but matched as SAVE, so the text button exposes its
        // label in capitals.
        val save = screen.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "SAVE" } }
        save.config[SemanticsActions.OnClick].action!!()
        // The click lambda increments the counter synchronously, so no settle is needed before
        // this check.
        assertEquals(1, screen.saves)
    }
}
