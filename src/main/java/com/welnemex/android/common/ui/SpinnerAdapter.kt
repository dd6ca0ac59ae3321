/*
 * Adapts a list of items for a Spinner, turning each item into text through the caller's
 * toDisplayString lambda, which runs on the Context. It keeps its own data list, and getItem,
 * getCount and getPosition all read that list, so setData replaces what the spinner shows. The
 * closed spinner and its dropdown rows inflate different layouts, and each caches its view binding
 * in a view tag.
 */
package com.welnemex.android.common.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.welnemex.android.common.ui.databinding.SpinnerItemBinding
import com.welnemex.android.common.ui.databinding.SpinnerItemCheckedBinding

internal class SpinnerAdapter<T>(
    private val toDisplayString: Context.(item: T) -> String?,
    startingData: List<T>,
    context: Context,
) : ArrayAdapter<T>(context, -1, startingData) {
  private var data: List<T> = startingData

  fun setData(data: List<T>) {
    // Lists compare by contents, so passing an equal list skips the refresh.
    if (this.data != data) {
      this.data = data
      notifyDataSetChanged()
    }
  }

  override fun getItem(position: Int): T? {
    // An out-of-range position gives null, which leaves that row's text empty.
    return data.getOrNull(position)
  }

  override fun getCount(): Int = data.size

  override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = convertView ?: LayoutInflater.from(context)
        .inflate(R.layout.spinner_item, parent, false)

    val item = getItem(position)
    val binding = view.getBinding(SpinnerItemBinding::bind)

    binding.text1.text = item?.let { context.toDisplayString(it) }

    return view
  }

  override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
    val view = convertView ?: LayoutInflater.from(context)
        .inflate(R.layout.spinner_item_checked, parent, false)

    val item = getItem(position)
    val binding = view.getBinding(SpinnerItemCheckedBinding::bind)

    binding.text1.text = item?.let { context.toDisplayString(it) }

    return view
  }

  override fun getPosition(item: T?): Int {
    // A null item, or one not in data, yields -1; duplicates resolve to the first match.
    return item?.let { data.indexOf(item) } ?: -1
  }

  // Caches the view binding in the view's tag so it is only bound once.
  @Suppress("UNCHECKED_CAST")
  private fun <T> View.getBinding(bind: (View) -> T): T {
    return getTag(R.id.view_binding) as? T ?: bind(this).also { setTag(R.id.view_binding, it) }
  }
}
