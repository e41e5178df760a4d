/*
 * Immutable row of per-user ranking fields; medalUrls alone is nullable and defaults to null, so
 * callers may omit it.
 */
package com.dralania.mokeng.app.data.entity.newversion

data class MoLiRankInfo(
        val userId: String,
        val userName: String,
        val userAvatar: String,
        val avatarFrame: String,
        val rankNum: Int,
        val magicNum: String,
        val champNum: Int,
        val superVip: Int,
        val medalUrls: List<String>? = null,
        val rankTime: String,
        val totalMagicNum: Int
)
