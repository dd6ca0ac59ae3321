package com.welnemex.android.common.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel

private typealias Inflate<B> = (LayoutInflater, ViewGroup?, Boolean) -> B

/**
 * The holder of a row built from a ViewBinding: [views] is the binding the row was inflated with.
 */
open class CustomViewBindingRecyclerHolder<B : ViewBinding> : RecyclerHolder() {
    lateinit var views: B
        private set

    val context: Context
        get() = views.root.context

    @Suppress("UNCHECKED_CAST")
    override fun bindView(itemView: View) {
        views = itemView.getTag(R.id.view_binding) as B
    }
}

/**
 * A row inflated with a ViewBinding's inflate function and held by a holder of type [H].
 */
abstract class CustomViewBindingRecyclerModel<B : ViewBinding, H : CustomViewBindingRecyclerHolder<B>>(
    private val inflate: Inflate<B>,
) : RecyclerModel<H>() {

    /** No layout id: the view comes from [buildView], and rows of one model class share a view type. */
    override fun getDefaultLayout(): Int = 0

    override fun buildView(parent: ViewGroup): View {
        val binding = inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setTag(R.id.view_binding, binding)
        return binding.root
    }
}

class ViewBindingRecyclerHolder<B : ViewBinding> : CustomViewBindingRecyclerHolder<B>()

/**
 * A row inflated with a ViewBinding's inflate function, bound through [ViewBindingRecyclerHolder.views].
 */
abstract class ViewBindingRecyclerModel<B : ViewBinding>(
    inflate: Inflate<B>,
) : CustomViewBindingRecyclerModel<B, ViewBindingRecyclerHolder<B>>(inflate) {
    override fun createNewHolder(): ViewBindingRecyclerHolder<B> = ViewBindingRecyclerHolder()
}
