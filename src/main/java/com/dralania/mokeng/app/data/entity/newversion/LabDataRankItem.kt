/*
 * One row of a LabDataRank ranking; every field is a String.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class LabDataRankItem(
    val userId: String,
    val nickName: String,
    val houseLevel: String,
    val commercialValue: String,
    val avatar: String,
    val metaCoin: String,
    val level: String,
)
