package com.welnemex.grip.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import com.welnemex.android.utils.Logs
import com.welnemex.grip.GripApplication
import com.welnemex.grip.fragment.dialog.ConfirmationDialogFragment
import com.welnemex.grip.module.ActivityComponent
import com.welnemex.grip.module.FragmentComponent

/**
 * Base of the app's activities. Each one gets an ActivityComponent from the active user's session
 * and installs the app's fragment factory before its fragments are restored.
 */
abstract class BaseActivity : AppCompatActivity(), ConfirmationDialogFragment.Callbacks {

    val gripApplication: GripApplication
        get() = application as GripApplication

    val activityComponent: ActivityComponent by lazy {
        gripApplication.requireUserComponent().activityComponentBuilder().build()
    }

    val fragmentComponent: FragmentComponent by lazy { activityComponent.fragmentComponent() }

    /**
     * The factory of this activity's fragments: the app's, unless an activity adds its own screens.
     */
    protected open fun fragmentFactory(): FragmentFactory = activityComponent.welnemexMobileFragmentFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = fragmentFactory()
        super.onCreate(savedInstanceState)
    }

    /**
     * Answers of dialogs no subclass handles are only logged.
     */
    override fun onDialogPositiveClicked(tag: String) {
        Logs.logMessage(TAG, "Unhandled positive answer of dialog $tag in ${javaClass.simpleName}")
    }

    override fun onDialogNegativeClicked(tag: String) {
        Logs.logMessage(TAG, "Unhandled negative answer of dialog $tag in ${javaClass.simpleName}")
    }

    private companion object {
        const val TAG = "BaseActivity"
    }
}
