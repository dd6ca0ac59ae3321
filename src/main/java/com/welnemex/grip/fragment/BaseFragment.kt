package com.welnemex.grip.fragment

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import com.welnemex.android.utils.GripBus
import com.welnemex.grip.activity.BaseActivity
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

/**
 * Base of the field-injected fragments: each one injects itself from its activity's
 * FragmentComponent when it is attached.
 */
abstract class BaseFragment : Fragment() {

    @Inject
    lateinit var mBus: GripBus

    abstract fun inject(fragmentComponent: FragmentComponent)

    override fun onAttach(context: Context) {
        inject((requireActivity() as BaseActivity).fragmentComponent)
        super.onAttach(context)
    }

    /**
     * Called by the host when the toolbar's up button is pressed while this fragment is shown.
     * The keyboard is closed first; subclasses then leave the screen their own way.
     */
    open fun handleOnUpPress() {
        val focused = view?.findFocus() ?: return
        val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
