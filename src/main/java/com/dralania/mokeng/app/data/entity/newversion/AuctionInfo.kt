/*
 * Holds one auction's details as an immutable value. Prices are Doubles, times are kept both as
 * strings and as Long stamps, and flag-like fields such as isRemind and isPayBond are Int codes.
 */
package com.dralania.mokeng.app.data.entity.newversion

import java.io.Serializable

/**
 * As a data class, its equality, hashCode and copy cover all 27 properties. Serializable works
 * because every property is a String, Double, Int or Long. Only intro may be null, so every other
 * argument must be non-null.
 */
data class AuctionInfo(val id: String,
                       val protoId: String,
                       val name: String,
                       val description: String,
                       val background: String,
                       val bannerPic: String,
                       val coverPic: String,
                       val bondPrice: Double,
                       val startPrice: Double,
                       val incrPrice: Double,
                       val nowPrice: Double,
                       val delayNum: Int,
                       val startTime: String,
                       val endTime: String,
                       val endTimeStamp: Long,
                       val timeDelay: Int,
                       val state: Int,
                       val personNum: Int,
                       val audienceNum: Int,
                       val isRemind: Int,
                       val isPayBond: Int,
                       val createTimeStamp: Long,
                       val type: Int,
                       val userId: String,
                       val userName: String,
                       val userAvatar: String,
                       val intro: String?): Serializable
