package com.dralania.mokeng.module.auction

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.module.product.Goods
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** My auctions (/PAGE/auction/my) opened on the bidder's "won" tab: the auction the user won, not one still running. */
@RunWith(RobolectricTestRunner::class)
class AuctionMyTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { BackendServer.start() }
        @AfterClass @JvmStatic fun stopServer() = BackendServer.stop()
    }

    @Test
    fun wonTabShowsTheWonAuctionOnly() {
        Hall.auction("am1", "已拍得的扎古", 300.0, """{"state":2}""")
        Hall.auction("am2", "还在拍的高达", 200.0)
        Hall.auction("am3", "别人拍得的勇者", 900.0, """{"state":2}""")
        for (id in listOf("am1", "am2", "am3")) Goods.add("auctionBonds", """{"userId":"amu1","pId":"$id"}""")
        Goods.add("auctionRecords", """{"auctionId":"am1","userId":"amu1","userName":"我","userAvatar":"","price":"300","showCreateTime":""}""")
        Goods.add("auctionRecords", """{"auctionId":"am3","userId":"amu1","userName":"我","userAvatar":"","price":"800","showCreateTime":""}""")
        Goods.add("auctionRecords", """{"auctionId":"am3","userId":"other","userName":"他","userAvatar":"","price":"900","showCreateTime":""}""")
        Goods.login("amu1")
        val main = Goods.launch()
        val my = Goods.open(main, "/PAGE/auction/my") { withInt("KEY_POSITION", 3) }!!
        assertTrue("my auctions: ${AppRun.texts(my)}", Goods.shows(my, "已拍得的扎古"))
        assertFalse(AppRun.texts(my).any { it.contains("还在拍的高达") || it.contains("别人拍得的勇者") })
    }
}
