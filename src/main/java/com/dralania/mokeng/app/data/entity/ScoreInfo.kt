/*
 * Holds score page data, with vipEquityArr nesting one entry per VIP equity.
 */
package com.dralania.mokeng.app.data.entity

/**
 * 描述 : 积分页面信息
 */
data class ScoreInfo(
        var score: String,
        var vipName: String,
        var rule: String,
        var explainImg: String,
        var vipEquityArr: List<VipEquityArrEntity>
) {
    /**
     * One equity: an image URL, intro text and name.
     */
    data class VipEquityArrEntity(
            var imgUrl: String,
            var intro: String,
            var name: String
    )
}
