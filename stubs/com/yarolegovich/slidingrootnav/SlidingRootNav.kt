// Replacement for SlidingRootNav (not served here): the content moves aside to show the menu behind it.
package com.yarolegovich.slidingrootnav

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

class SlidingRootNavBuilder(private val activity: Activity) {
    private var dragDistance = 0
    private var scale = 1f
    private var elevation = 0
    private var menuLayout = 0

    fun withDragDistance(dp: Int) = apply { dragDistance = dp }
    fun withRootViewScale(scale: Float) = apply { this.scale = scale }
    fun withRootViewElevation(dp: Int) = apply { elevation = dp }
    fun withMenuLayout(layout: Int) = apply { menuLayout = layout }

    /**
     * Ignores the saved state, unlike SlidingRootNav, which restores whether the menu was open.
     */
    fun withSavedState(state: Bundle?) = this

    /**
     * Sets up no dragging; only openMenu and closeMenu move the content.
     */
    fun inject(): SlidingRootNav {
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        val root = content.getChildAt(0)
        content.addView(activity.layoutInflater.inflate(menuLayout, content, false), 0)
        val dp = activity.resources.displayMetrics.density
        return SlidingRootNav(content, root, dragDistance * dp, scale, elevation * dp)
    }
}

class SlidingRootNav(val layout: FrameLayout, private val root: View, private val x: Float, private val scale: Float, private val z: Float) {
    fun openMenu(animated: Boolean) = move(animated, x, scale, z)
    fun closeMenu(animated: Boolean) = move(animated, 0f, 1f, 0f)

    private fun move(animated: Boolean, x: Float, scale: Float, z: Float) {
        root.animate().setDuration(if (animated) 300 else 0).translationX(x).scaleX(scale).scaleY(scale).translationZ(z)
    }
}
