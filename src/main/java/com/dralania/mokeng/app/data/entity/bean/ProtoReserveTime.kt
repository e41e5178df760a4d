/*
 * A non-expandable list row of item type 3, holding a reservation start date and an integer
 * overTime.
 */
package com.dralania.mokeng.app.data.entity.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class ProtoReserveTime(val reserveStartDate: String, val overTime: Int) : MultiItemEntity {
    override fun getItemType(): Int {
        return 3
    }
}
