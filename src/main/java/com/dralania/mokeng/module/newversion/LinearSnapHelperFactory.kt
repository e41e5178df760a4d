/*
 * Returns a new PagerSnapHelper, which snaps one page at a time, on every call.
 */
package com.dralania.mokeng.module.newversion

import androidx.recyclerview.widget.PagerSnapHelper

object LinearSnapHelperFactory : () -> PagerSnapHelper {
    override fun invoke(): PagerSnapHelper {
        return PagerSnapHelper()
    }
}
