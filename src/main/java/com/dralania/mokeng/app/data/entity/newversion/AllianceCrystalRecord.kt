/*
 * Pairs the current user's diamond amount with one entry per user, all Serializable so the whole
 * record can be serialized.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * 钻石领取记录接口返回数据
 */
data class AllianceCrystalRecord(
    val myDiamond: String,
    val list: List<CrystalRecord>
) : Serializable {
    /**
     * Must stay Serializable as well, or serializing the outer record fails on its list entries.
     */
    data class CrystalRecord(
        val userId: String,
        val userName: String,
        val userAvatar: String,
        val diamond: String
    ) : Serializable
}
