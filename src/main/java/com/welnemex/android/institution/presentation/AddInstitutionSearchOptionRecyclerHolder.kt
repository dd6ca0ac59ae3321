/*
 * Row holder for a search option whose Glide request manager is tied to the icon view and created
 * once, on first access.
 */
package com.welnemex.android.institution.presentation

import com.welnemex.android.common.ui.CustomViewBindingRecyclerHolder
import com.welnemex.android.institution.databinding.AddInstitutionSearchItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

class AddInstitutionSearchOptionRecyclerHolder :
    CustomViewBindingRecyclerHolder<AddInstitutionSearchItemBinding>() {
    val requestManager: RequestManager by lazy { Glide.with(views.icon) }
}
