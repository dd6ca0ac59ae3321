/*
 * Shows the drawer's user footer, which is an expander row, a profile photo, a name, a username
 * and a collapsible list of navigation items. The constructor makes a footer controller whose
 * adapter onFinishInflate attaches to the list. Each render call starts an animated transition,
 * passes the state to the controller and then updates visibility, indicator rotation, photo and
 * texts to match. Taps on the expander and on list items go to the two listener properties, which
 * can be set at any time.
 */
package com.welnemex.grip.navigation.drawer

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.grip.databinding.ViewNavigationDrawerUserFooterViewBinding

class NavigationDrawerUserFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Called when the expander is tapped; nothing happens while it is null.
     */
    var footerClickListener: (() -> Unit)? = null
    var navigationObjectClickListener: ((SelectableNavigationDrawerListObject<*>) -> Unit)? = null

    private val views by viewBindings(ViewNavigationDrawerUserFooterViewBinding::inflate)

    /**
     * Runs in order: fade out, then bounds and transform changes together, then fade in.
     */
    private val transition = TransitionSet().apply {
        ordering = TransitionSet.ORDERING_SEQUENTIAL
        addTransition(Fade(Fade.OUT))
        addTransition(
            TransitionSet().apply {
                ordering = TransitionSet.ORDERING_TOGETHER
                addTransition(ChangeBounds())
                addTransition(ChangeTransform())
            }
        )
        addTransition(Fade(Fade.IN))
    }

    /**
     * The listener property is read at click time, so assigning it after construction still works.
     */
    private val navigationDrawerController = NavigationDrawerUserFooterController {
        navigationObjectClickListener?.invoke(it)
    }

    override fun onFinishInflate() {
        with(views) {
            super.onFinishInflate()
            // Attaches the controller's adapter so the items appear as a linear list.
            items.layoutManager = LinearLayoutManager(context)
            items.adapter = navigationDrawerController.adapter

            expander.setOnClickListener {
                footerClickListener?.invoke()
            }
        }
    }

    fun render(data: NavigationDrawerViewState, userProfileUtil: UserProfileUtil): TextView {
        // Must come before the changes below so that TransitionManager animates them with the set
        // above.
        TransitionManager.beginDelayedTransition(this, transition)
        navigationDrawerController.data = data

        // Items
        views.items.isVisible = data.userFooterExpanded
        // The indicator is turned 180 degrees while expanded and reset to 0 when collapsed. The
        // photo only loads when a userId is present; otherwise the previous image stays.
        views.indicator.rotation = if (data.userFooterExpanded) 180f else 0f

        // User
        data.userFooterState?.userId?.let { userId ->
            userProfileUtil.loadProfilePhoto(
                userId,
                views.profilePhoto
            )
        }

        // The name shows whenever footer state exists and is gone otherwise.
        views.name.apply {
            data.userFooterState?.let { footerState ->
                isVisible = true
                text = footerState.nameText.provideString(context)
            } ?: run {
                isGone = true
            }
        }

        // Returns the username view after updating it. The view is gone when there is no footer
        // state or when usernameText is null.
        return views.username.apply {
            data.userFooterState?.usernameText?.let { username ->
                isVisible = true
                text = username.provideString(context)
            } ?: run {
                isGone = true
            }
        }
    }
}
