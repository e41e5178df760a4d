/*
 * Holds one myRank entry plus a list of entries sharing its type.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class MoLiRank(
    val myRank: MoLiRankInfo,
    val list: List<MoLiRankInfo>
)
