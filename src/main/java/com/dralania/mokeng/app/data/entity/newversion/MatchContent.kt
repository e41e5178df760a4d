/*
 * Serializable record for one row in a list that mixes row types.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

data class MatchContent(
    val img: String,
    val content: String,
    val type: Int,
    val totalDiamond: String,
    val newDiamond: String
) : Serializable, MultiItemEntity {
    /**
     * Reports the stored type as the view type, so a multi-item adapter picks this row's layout
     * from it.
     */
    override fun getItemType(): Int = type
}
