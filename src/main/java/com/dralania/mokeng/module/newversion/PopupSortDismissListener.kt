/*
 * When the sort popup begins to dismiss, this clears the sort container's background and rotates
 * the sort arrow from 180 back to 0 degrees over 300 ms.
 */
package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import com.dralania.mokeng.R
import razerdp.basepopup.BasePopupWindow

class PopupSortDismissListener(private val activity: MKLuckyListActivity) : BasePopupWindow.OnDismissListener() {
    override fun onBeforeDismiss(): Boolean {
        activity.findViewById<LinearLayout>(R.id.moli_sort_layout_container).setBackgroundColor(Color.TRANSPARENT)
        ValueAnimator.ofFloat(180f, 0f).let {
            it.duration = 300
            // Each frame applies the current animated value as the rotation, so the arrow sits at
            // 90 degrees halfway through.
            it.addUpdateListener { animation ->
                activity.findViewById<ImageView>(R.id.moli_sort_image).rotation = animation.animatedValue as Float
            }
            it.start()
        }
        // Returning the superclass result leaves the decision on whether to dismiss to
        // BasePopupWindow.
        return super.onBeforeDismiss()
    }

    override fun onDismiss() {
    }
}
