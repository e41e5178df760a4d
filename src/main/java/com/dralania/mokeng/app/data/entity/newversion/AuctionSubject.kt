package com.dralania.mokeng.app.data.entity.newversion

// 拍卖专题
data class AuctionSubject(
        val id: String,
        val name: String,
        val des : String,
        val startTime : String,
        val endTime : String,
        val endTimeStamp : Long,
        val auctionList: List<Auction>,
        val state: Int,
        var isRemind: Int)
