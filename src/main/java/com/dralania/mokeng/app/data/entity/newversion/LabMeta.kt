/*
 * Bundles sign, banner, rank and product lists; rankList nests LabDataRank, which holds
 * LabDataRankItem rows.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.BannerInfo

data class LabMeta(
    val signList: List<LabMetaSign>,
    val bannerList: List<BannerInfo>,
    val rankList: List<LabDataRank>,
    val newProList: List<LabMetaProduct>,
)
