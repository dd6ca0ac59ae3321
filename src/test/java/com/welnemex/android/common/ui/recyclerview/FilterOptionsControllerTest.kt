/*
 * Exercises the filter recycler models and the spinner helpers in a themed Robolectric activity.
 * The first test binds a RecyclerController subclass to a RecyclerView, clicks a checkbox row and
 * the section's select-all button, and checks that the selection changes and the rebuilt rows
 * match it. The second initializes a spinner whose display text comes from a mapping function. It
 * then renders a new item list and checks that the selection follows the selected value rather
 * than its old position.
 */
package com.welnemex.android.common.ui.recyclerview

import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.initializeSpinner
import com.welnemex.android.common.ui.recyclerview.filter.FilterOptionsCheckboxRecyclerModel
import com.welnemex.android.common.ui.recyclerview.filter.FilterOptionsSectionTitleRecyclerModel
import com.welnemex.android.common.ui.render
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilterOptionsControllerTest {

    /** An account-type filter section, as a search filter sheet builds it. */
    class AccountTypeFilterController(private val types: List<String>) : RecyclerController() {
        /**
         * The rows are expected to be rebuilt after each assignment; the test checks them after
         * every change.
         */
        var selected by RebuildProperty(emptySet<String>())

        /**
         * The title model gets whether every type is selected, plus two lambdas: one selects all
         * types and one clears. With {Savings} selected containsAll is false, so the button still
         * reads select all.
         */
        override fun createModels(): List<RecyclerModel<*>> =
            listOf(
                FilterOptionsSectionTitleRecyclerModel(
                    "Account type".asStringProvider(),
                    selected.containsAll(types),
                    { selected = types.toSet() },
                    { selected = emptySet() },
                ).id("title"),
            ) + types.map { type ->
                FilterOptionsCheckboxRecyclerModel(type, { selected = selected xor it }, type in selected, type.asStringProvider()).id(type)
            }

        /**
         * Toggles one item: {Savings} xor "Savings" gives {}, and {} xor "Savings" gives
         * {Savings}.
         */
        private infix fun Set<String>.xor(item: String) = if (item in this) this - item else this + item
    }

    /**
     * The theme is set before setup(), so it is in place when the row layouts inflate.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).also { it.get().setTheme(R.style.Common_UI_Theme) }.setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Adapter positions: 0 is the title row, 1 is Checking, 2 is Savings.
     */
    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun `rows follow the controller's selection, and tapping a row or select all changes it`() {
        val controller = AccountTypeFilterController(listOf("Checking", "Savings"))
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = controller.adapter
        }
        activity.setContentView(list)
        // The first model build is requested explicitly; idle() then lets the build and layout
        // finish.
        controller.requestModelBuild()
        idle()

        // Clicking row 2 toggles Savings into the empty selection.
        list.row(2).performClick()
        idle()

        assertEquals(setOf("Savings"), controller.selected)
        assertEquals(listOf(false, true), (1..2).map { list.row(it).findViewById<CheckBox>(R.id.checkbox).isChecked })
        val selectAll = list.row(0).findViewById<Button>(R.id.select_all)
        assertEquals(activity.getString(R.string.select_all), selectAll.text.toString())

        selectAll.performClick()
        idle()

        assertEquals(setOf("Checking", "Savings"), controller.selected)
        assertEquals(activity.getString(R.string.deselect_all), list.row(0).findViewById<Button>(R.id.select_all).text.toString())
    }

    @Test
    fun `a spinner shows the display texts and keeps its selection when its items change`() {
        val spinner = Spinner(activity)
        // Starts with items all and open, open selected; the mapper upper-cases each item for
        // display only.
        spinner.initializeSpinner(listOf("all", "open"), "open", activity, { it.uppercase() }, {})

        // open moves from index 1 to index 2, and the selection follows the value, so the selected
        // position becomes 2.
        spinner.render(listOf("closed", "all", "open"), "open")

        assertEquals(2, spinner.selectedItemPosition)
        assertEquals("open", spinner.selectedItem)
        assertEquals("CLOSED", (spinner.adapter.getView(0, null, spinner) as TextView).text.toString())
    }
}
