package com.dralania.mokeng.module.newversion

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.R
import com.dralania.video.Jzvd

/**
 * Releases the playing video of the ProtoListFragment2 feed when its item leaves the window,
 * unless it plays in full screen. Items playing another video are left alone.
 */
class ProtoListChildAttachStateListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val jzvd = view.findViewById<View>(R.id.video_play) as? Jzvd ?: return
        val current = Jzvd.CURRENT_JZVD ?: return
        if (jzvd.jzDataSource != null && current.jzDataSource != null
            && jzvd.jzDataSource.containsTheUrl(current.jzDataSource.currentUrl)
            && current.screen != Jzvd.SCREEN_FULLSCREEN
        ) {
            Jzvd.releaseAllVideos()
        }
    }
}
