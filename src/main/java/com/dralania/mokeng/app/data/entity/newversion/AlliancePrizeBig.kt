/*
 * Holds one big-prize result as a Serializable value: a winning union plus an optional list of
 * earlier entries.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

data class AlliancePrizeBig(val title:String ?=null, val bigNum:String, val unionId:String, val winUnionName:String, val winUnionAvatar:String, val lastList: List<AlliancePrizeBigItem>?=null):
    Serializable{
    /**
     * One row of lastList. It is nested, so it is referenced as
     * AlliancePrizeBig.AlliancePrizeBigItem.
     */
    data class AlliancePrizeBigItem(val unionId: String, val unionName: String, val unionAvatar: String, val matchNum: String, val bigPitNum: String, val bigPrizeImg: String):
        Serializable
}
