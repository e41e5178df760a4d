/*
 * Plain holder for one reply, its author details and attached image URLs.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * Praise and counter fields and position are var for in-place updates; smallUrls alone defaults to
 * null; Serializable permits Java serialization.
 */
data class Reply(
    val id: String,
    val content: String,
    var isPraise: Int,
    var praiseNum: Int,
    var replyNum: Int,
    val createTimeStamp: Long,
    var position: Int,
    val imgUrl: String,
    val picUrls: List<String>,
    val smallUrls: List<String>? = null,
    val level:Int,
    val pName:String,
    val userId: String,
    val publishTargetId: String,
    val userAvatar: String,
    val userName: String,
    val userRole: Int,
    val superVip: Int,
    val avatarFrame: String

) :Serializable
