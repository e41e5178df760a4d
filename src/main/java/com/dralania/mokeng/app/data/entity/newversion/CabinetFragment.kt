/*
 * Groups four target numbers, fragment counts, two rule texts, a ProtoInfo prize list and
 * CabinetDfList entries; only dfFragmentNum can be reassigned.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class CabinetFragment(
    val targetNum1:Int,
    val targetNum2:Int,
    val targetNum3:Int,
    val targetNum4:Int,
    val fragmentNum:Int,
    var dfFragmentNum:Int,
    val rule:String,
    val dfRule:String,
    val dfPrizeList:List<ProtoInfo>,
    val dfList:List<CabinetDfList>
)
