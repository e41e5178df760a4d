/*
 * Removes an item from the given GridImageAdapter when a preview-delete broadcast arrives, using
 * the int position in its extras; broadcasts with an empty action, another action or no extras are
 * ignored.
 */
package com.dralania.mokeng.app.pictureselector

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import timber.log.Timber

/**
 * Describe：删除监听
 */
class BroadcastReceiverImpl(val adapter: GridImageAdapter) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return
        }
        if ("com.luck.picture.lib.action.delete_preview_position" == action) {
            val bundle = intent.extras
            if (bundle != null) {
                // Bundle.getInt yields 0 when the "position" key is absent.
                val position = bundle.getInt("position")
                Timber.i("delete image index:$position")
                adapter.delete(position)
            }
        }
    }
}
