/*
 * Groups LabDataRankItem entries under a title and suTitle, keeping list order.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class LabDataRank(
    val title: String,
    val suTitle: String,
    val ranking: List<LabDataRankItem>,
)
