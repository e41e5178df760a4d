package com.dralania.mokeng.module.product

/**
 * The MoLi points ranking reached from the lucky list and the lucky tab's top part
 * (/PAGE/rank/moli1): the same ranking, whose rows open MoLiRankDetailActivity1.
 */
class MoLiRankActivity1 : MoLiRankActivity() {
    override val detailPath = "/PAGE/rank/moli/detail1"
}
