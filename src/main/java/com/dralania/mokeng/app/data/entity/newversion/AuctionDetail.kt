/*
 * Bundles one auction's info, bid records, images, labels and configuration; paramJson, labelList
 * and protoInfo may be null.
 */
package com.dralania.mokeng.app.data.entity.newversion

import com.dralania.mokeng.app.data.entity.VitalityRoll

data class AuctionDetail(
    var recordMore: Boolean,
    val auctionInfo: AuctionInfo,
    val paramJson: List<KeyValu>?,
    val rollTestList: List<VitalityRoll>,//测试数据
    val recordList: MutableList<AuctionRecord>,
    val configureMap: List<KeyValue>,
    val labelList: List<String>?,
    val imageList: List<AuctionImage>,
    val protoInfo: ProtoInfo?
)
