/*
 * Reward result with three counts, a congratulation list and optional share fields; the secondary
 * constructors default the rest.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.BlindBoxCongratulation

data class MoLiRewardResult(
    val magicNum: Int,
    val fragmentNum: Int,
    val dfFragmentNum: Int,
    var list: List<BlindBoxCongratulation>,
    val childType: Int = 0,
    var pId: String? = null,
    val shareImg: String? = null,
    val shareRule: String? = null,
    var shareText: String? = null,
    val dslText: String? = null,
    var type: Int = 1
) {
    constructor() : this(0, 0, 0, emptyList())
    /**
     * Java sees this setter under the name pId.
     */
    @JvmName("pId") fun setPId(value: String?) { pId = value }
    /**
     * moLiNum fills magicNum, sortId fills fragmentNum, and dfFragmentNum is zero.
     */
    constructor(sortId: Int, moLiNum: Int, congratulationList: List<BlindBoxCongratulation>) :
            this(moLiNum, sortId, 0, congratulationList)
}
