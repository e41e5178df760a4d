package com.dralania.mokeng.module.auction

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.dralania.mokeng.module.login.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.dralania.mokeng.R

/** The auction hall list (/PAGE/auction/list), as the home tab's entry opens it. */
@RunWith(RobolectricTestRunner::class)
class AuctionListTest : BackendTest() {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun listShowsTheServersAuctions() {
        Goods.add("auctions", """{"id":"au1","name":"绝版扎古拍品","coverPic":"","coverWidth":100,"coverHeight":100,
            "nowPrice":888.0,"startPrice":100.0,"state":3,"joinNum":4}""")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/auction/list")!!
        assertTrue("the list shows the auction: ${AppRun.texts(list)}", Goods.shows(list, "绝版扎古拍品", "888"))
        // the sort row shows its word and its mark
        assertTrue(listOf(R.id.proto_list_filter_text, R.id.proto_list_filter_image).all { AppRun.onScreen(list.findViewById(it)) })
        // 我的拍卖 shows on its control; a tap on it asks a signed-out user to log in
        AppRun.tap(list, "我的拍卖")
        assertEquals(LoginActivity::class.java, AppRun.next(LoginActivity::class.java)?.javaClass)
    }

    @Test
    fun subjectListShowsTheServersSubjects() {
        Goods.add("auctionSubjects", """{"id":"as1","name":"高达周年专场","des":"十件拍品","startTime":"2099-01-01 20:00:00",
            "endTime":"2099-01-02 20:00:00","endTimeStamp":4070966400000,"state":1,"isRemind":0,
            "auctionList":[{"id":"au2","name":"金色扎古","coverPic":"","nowPrice":66.0,"state":1}]}""")
        Goods.login("asu1")
        val main = AppRun.launch()
        val list = AppRun.open(main, "/PAGE/auction/subject/list")!!
        assertTrue("the subjects show: ${AppRun.texts(list)}", Goods.shows(list, "高达周年专场", "金色扎古"))
    }
}
