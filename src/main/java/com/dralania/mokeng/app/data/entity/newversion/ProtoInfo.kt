/*
 * Holds one product record with prices, stock, media sizes and owner fields, and implements
 * Serializable so instances can go through Java object serialization.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * Only isColl and collNum are var, and the generated equals and hashCode include them, so updating
 * them changes equality; intro and stockState may be omitted at construction.
 */
data class ProtoInfo(
    val id: String,
    val classifyIds: String,
    val intro:String?=null,

    /**
     * 是否是魔坑商品
     */
    val isMokeng: Int,
    val name: String,
    val price: String,
    val discountPrice: String,
    val reserveNum: Int,
    val seriesId: String,
    val state: Int,
    val tabId: String,
    val type: Int,
    val isSuperVip: Int,
    val auctionId: String,
    val paramJson: String?,
    val stockState: Int?=0,
    val stage: Int,
    val maxSellPrice: String,
    val minSellPrice: String,
    val replySwitch: Int,
    val writeNfc: Int,
    var isColl:Int,
    var collNum:Int,
    val avatar: String,
    val bannerPic: String,
    val coverHeight: Int,
    val coverWidth: Int,
    val videoHeight: Int,
    val videoWidth: Int,
    val videoSnapshot: String,
    val videoUrl: String,
    val userAvatar: String,
    val userId:String,
    val studioId:String,
    val userName: String
) : Serializable
