/*
 * Supplies a new, empty mutable list of LuckInfo items on every call.
 */
package com.dralania.mokeng.module.newversion

import com.dralania.mokeng.app.data.entity.LuckInfo

object LuckInfoListFactory : () -> MutableList<LuckInfo> {
    override fun invoke(): MutableList<LuckInfo> {
        return mutableListOf()
    }
}
