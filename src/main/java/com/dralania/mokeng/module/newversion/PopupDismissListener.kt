package com.dralania.mokeng.module.newversion

import android.animation.ValueAnimator
import android.widget.ImageView
import com.dralania.mokeng.R
import razerdp.basepopup.BasePopupWindow

/**
 * Sort popup of ProtoListFragment2: when it closes, the sort arrow turns back from 180° to 0°
 * over 300 ms, the reverse of the opening animation.
 */
class PopupDismissListener(private val fragment: ProtoListFragment2) : BasePopupWindow.OnDismissListener() {
    override fun onDismiss() {
        // The view is gone when the fragment was destroyed meanwhile; nothing to turn then.
        val image = fragment.view?.findViewById<ImageView>(R.id.proto_list_sort_image) ?: return
        ValueAnimator.ofFloat(180f, 0f).apply {
            duration = 300
            addUpdateListener {
                image.rotation = it.animatedValue as Float
            }
        }.start()
    }
}
