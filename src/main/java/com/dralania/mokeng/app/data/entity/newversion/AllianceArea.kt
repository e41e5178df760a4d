/*
 * Groups a title, an optional own-union summary, reward figures and a list of Coordinate entries;
 * title and union info may be null.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class AllianceArea(
    val title : String? = null,
    val myUnionInfo : MyUnionInfo? = null,
    val rewardInfo : RewardInfo,
    val list : List<Coordinate>
){

    data class MyUnionInfo(
        val id: String,
        val name: String,
        val avatar: String,
        val weekScore: String,
        val rankNum: String,
        val remark: String
    )

    /**
     * Diamond amounts are held as strings, not numbers.
     */
    data class RewardInfo (
        val totalDiamond: String,
        val rewardDiamond: String,
        val percentDiamond: String,
        val surplusDiamond: String
    )
}
