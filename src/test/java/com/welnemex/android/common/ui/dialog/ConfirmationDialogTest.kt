/*
 * Drives renderConfirmationDialog and renderProgressDialog on a fragment hosted in a Robolectric
 * activity, and checks the dialog fragments they leave in its child fragment manager under a tag.
 * Each test builds a fresh screen, renders a state, drains the main looper so the queued fragment
 * work runs, then looks the dialog up by that tag. Button presses come back through the Callbacks
 * interface, which ScreenFragment implements by recording each button with the tag it was reported
 * with.
 */
package com.welnemex.android.common.ui.dialog

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConfirmationDialogTest {

    /**
     * Host screen for the dialogs; the first test compares its recorded (button, tag) pairs
     * against the expected click.
     */
    class ScreenFragment : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {
        val clicks = mutableListOf<Pair<DialogButton, String?>>()

        override fun onDialogClicked(type: DialogButton, tag: String?) {
            clicks += type to tag
        }

        /**
         * Cancellations are ignored because no test here cancels a dialog.
         */
        override fun onDialogCancelled(tag: String?) = Unit
    }

    private val deleteDialog = ConfirmationDialogViewState(
        title = "Delete message?".asStringProvider(),
        message = "This can't be undone.".asStringProvider(),
        positiveButton = "Delete".asStringProvider(),
        negativeButton = "Cancel".asStringProvider(),
    )

    private fun screen(): ScreenFragment {
        // setup() moves the activity to resumed, and commitNow adds the fragment synchronously, so
        // its childFragmentManager is usable before the first render call.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return ScreenFragment().also {
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow()
        }
    }

    /**
     * Runs every task queued on the main looper; dialog shows, dismissals and click dispatch wait
     * there, so each render or click is followed by idle() before anything is asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns null when no dialog with that tag is attached, which is what the dismissal checks
     * rely on.
     */
    private fun ScreenFragment.shownDialog(tag: String) =
        childFragmentManager.findFragmentByTag(tag) as ViewStateConfirmationDialogFragment?

    @Test
    fun `a rendered state shows its texts and reports the pressed button with the dialog's tag`() {
        val screen = screen()

        screen.renderConfirmationDialog(deleteDialog, DELETE)
        idle()
        val dialog = screen.shownDialog(DELETE)!!.dialog as AlertDialog

        assertEquals("This can't be undone.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals("Delete", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        assertEquals(listOf(DialogButton.POSITIVE to DELETE), screen.clicks)
    }

    @Test
    fun `rendering the same state keeps the dialog, and a null state dismisses it`() {
        val screen = screen()
        screen.renderConfirmationDialog(deleteDialog, DELETE)
        idle()
        val shown = screen.shownDialog(DELETE)

        // copy() gives an equal but distinct state, so assertSame below shows that an equal state,
        // not only the same object, keeps the existing dialog fragment.
        screen.renderConfirmationDialog(deleteDialog.copy(), DELETE)
        idle()
        assertSame(shown, screen.shownDialog(DELETE))

        screen.renderConfirmationDialog(null, DELETE)
        idle()
        assertNull(screen.shownDialog(DELETE))
    }

    @Test
    fun `a progress dialog shows its message until the message is gone`() {
        val screen = screen()

        screen.renderProgressDialog("Deleting…".asStringProvider(), PROGRESS)
        idle()
        val progress = screen.childFragmentManager.findFragmentByTag(PROGRESS) as ProgressDialogFragment
        // The user cannot cancel the progress dialog; rendering a null message is what removes it
        // below.
        assertEquals(false, progress.isCancelable)
        assertEquals("Deleting…", progress.message?.provideString(screen.requireContext()))

        screen.renderProgressDialog(null, PROGRESS)
        idle()
        assertNull(screen.childFragmentManager.findFragmentByTag(PROGRESS))
    }

    private companion object {
        const val DELETE = "delete"
        const val PROGRESS = "progress"
    }
}
