package com.dralania.mokeng.module

import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.app.utils.PageUtils

class H5OpenAppActivity: FragmentActivity() {
    override fun onResume() {
        intent?.let {
            it.data?.let {
                val action = it.getQueryParameter("action")
                action?.toIntOrNull()?.let {
                  // The action query is ignored unless it is an integer string;
                  // the id may be null.
                  PageUtils.actionJump(this, it, intent.data?.getQueryParameter("id"))
                }
            }
        }
        super.onResume()
        // Finishes on every resume, even when no action query is present.
        finish()
    }
}
