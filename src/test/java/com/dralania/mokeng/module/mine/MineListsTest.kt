package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.dralania.mokeng.module.product.ProductDetailActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The mine tab's lists from the store: follows and fans with the follow state, favourites and browse history,
 *  the badge wall with its levels. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class MineListsTest : BackendTest() {

    @Test
    fun followsAndFansShowTheFollowState() {
        MineRun.signIn("32501", "我")
        MineRun.addUser("32502", "只关注我的", "intro" to "粉丝一号")
        MineRun.addUser("32503", "互关好友", "intro" to "老朋友")
        MineRun.addUser("32504", "路人", "intro" to "无关")
        // Sets the followers array of who's server record to the ids in by; Gson's add replaces
        // any array stored there earlier.
        fun follows(who: String, vararg by: String) = BackendServer.find("users", "id", who)
            .add("followers", JsonArray().apply { by.forEach { add(it) } })
        // 32502 and 32503 follow the signed-in 32501, and 32501 follows 32503 only. So 32503 is a
        // mutual follow, 32502 is a fan only and 32504 is unrelated.
        follows("32501", "32502", "32503"); follows("32503", "32501")
        val home = MineRun.mineTab()
        // KEY_TYPE 0 opens the list of users the signed-in user follows: 互关好友 appears there, but
        // the fan 只关注我的 does not.
        val follow = AppRun.open(home, "/PAGE/mine/focus") { withInt("KEY_TYPE", 0) }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(follow).contains("互关好友") })
        assertFalse(AppRun.texts(follow).contains("只关注我的"))
        // The mutual friend's row carries the mutual_follow label.
        assertTrue(AppRun.texts(OrderListTest.row(follow, "互关好友")).contains(follow.getString(R.string.mutual_follow)))

        // KEY_TYPE 1 opens the fans list: both followers appear, the unrelated user does not, and
        // a fan not followed back is offered the follow label.
        val fans = AppRun.open(home, "/PAGE/mine/focus") { withInt("KEY_TYPE", 1) }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(fans).containsAll(listOf("只关注我的", "互关好友")) })
        assertFalse(AppRun.texts(fans).contains("路人"))
        assertTrue(AppRun.texts(OrderListTest.row(fans, "只关注我的")).contains(fans.getString(R.string.follow)))
    }

    /** At 360x740dp: a product's row (type 0) and a prototype's (type 1) show 收藏 on their toggles. Goods pages opened
     *  in the app go to the history, each once, newest first, the day and month on each day's first row only; a piece
     *  opened from a prototype's 二手 card reads 二手 there, one since sold too: its row opens the piece's page again
     *  (the sold one's is gone, as the app says). */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun favouritesAndHistoryShowTheGoods() {
        MineRun.signIn("32511", "逛街的人")
        // Adds a record of the signed-in user for the given target id and type to the named
        // collection, with createTime defaulting to now.
        fun rec(coll: String, target: String, type: Int, time: Long = System.currentTimeMillis()) = BackendServer.coll(coll).add(JsonObject().apply {
            addProperty("userId", "32511"); addProperty("targetId", target); addProperty("type", type); addProperty("createTime", time)
        })
        // Noon on the given day of March 2024 in the system time zone, as epoch milliseconds.
        fun march(day: Int) = java.time.LocalDate.of(2024, 3, day).atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // Favourites: the prototype t1 (type 1) and the product p1 (type 0).
        rec("userCollects", "t1", 1); rec("userCollects", "p1", 0)
        // Three older browse records: sp59 on 8 March, p1 on 9 March and t3 on 10 March.
        rec("browseRecords", "sp59", 0, march(8)); rec("browseRecords", "p1", 0, march(9)); rec("browseRecords", "t3", 1, march(10))
        // Adds a second-hand spot of prototype t3 with a single SKU priced 188, using the given
        // state and available stock.
        fun piece(id: String, name: String, state: Int, left: Int) = Goods.add("spots", """{"id":"$id","protoId":"t3","name":"$name","userId":"32512",
            "type":1,"isMokengHouse":1,"state":$state,"expressType":2,"expressPrice":0,"presentPrice":188.0,"coverPic":"","baseOrderId":"o$id",
            "basePrice":150.0,"skuList":[{"id":"$id-1","skuProperties":"典藏版","skuPicture":"","price":188.0,"availableStock":$left}]}""")
        // sp58, with stock 1, is the piece opened later; sp59, with stock 0, is the one the test
        // expects to be gone.
        piece("sp58", "古风 剑士 典藏件", 12, 1); piece("sp59", "古风 剑士 首发件", 3, 0)
        // Finds the first text containing name, takes that text's row and says whether a 收藏 label
        // in it is shown on screen.
        fun coll(list: android.app.Activity, name: String): Boolean {
            val row = OrderListTest.row(list, AppRun.texts(list).first { it.contains(name) })
            return MineRun.withText(row, "收藏")?.let { AppRun.onScreen(it) } == true
        }
        val home = MineRun.mineTab()
        val want = AppRun.open(home, "/PAGE/mine/want")!!
        assertTrue(AppRun.texts(want).toString(), AppRun.waitUntil { AppRun.texts(want).any { it.contains("机动战士 原型") } && AppRun.texts(want).any { it.contains("RX-78-2") } })
        assertTrue(coll(want, "RX-78-2") && coll(want, "机动战士 原型"))
        // Opens the product p2 and the prototype t3, waiting until each page shows its name, which
        // also puts both into today's history. Only the second page is kept, for its second-hand
        // cards.
        val (_, proto) = listOf(Triple("/PAGE/product/detail", "p2", "初音未来 手办"), Triple("/PAGE/prssoduct", "t3", "古风 剑士 原型")).map { (path, id, name) ->
            AppRun.open(home, path) { withString("KEY_ID", id) }!!.also { page -> assertTrue(AppRun.waitUntil { AppRun.texts(page).any { it.contains(name) } }) }
        }
        // The prototype's second-hand list shows sp58's price, 188, once it has loaded.
        assertTrue(AppRun.waitUntil { AppRun.texts(proto.findViewById<View>(R.id.product_secondhand_recycler)).contains("188") })
        Trade.tapText(proto, "188")                                        // its 二手 card: the piece's own page
        assertTrue(Goods.shows(AppRun.next(ProductDetailActivity::class.java)!!, "古风 剑士 典藏件"))
        val history = AppRun.open(home, "/PAGE/History")!!
        fun shown(vararg names: String) = AppRun.waitUntil { names.all { n -> AppRun.texts(history).any { it.contains(n) } } }
        // Returns the day and month labels on a name's row that are shown; an empty list means
        // that row has no date header.
        fun date(name: String) = OrderListTest.row(history, AppRun.texts(history).first { it.contains(name) }).let { row ->
            listOf(R.id.history_item_day, R.id.history_item_month).mapNotNull { row.findViewById<TextView>(it).takeIf { v -> v.isShown }?.text?.toString() }
        }
        val today = java.time.LocalDate.now()
        // Today's three entries: the piece (its name prefixed with 二手), the prototype and the
        // product.
        assertTrue(AppRun.texts(history).toString(), shown("二手古风 剑士 典藏件", "古风 剑士 原型", "初音未来 手办"))
        // The prototype was browsed on 10 March and again today, yet it is listed once.
        assertTrue(coll(history, "典藏件") && AppRun.texts(history).count { it.contains("古风 剑士 原型") } == 1)
        // Only the newest row of today, the piece's, shows the date: the day padded to two digits
        // and the month as a number plus 月. On 5 April, for example, it would read "05" and "4月".
        assertEquals(listOf(listOf("%02d".format(today.dayOfMonth), "${today.monthValue}月"), listOf(), listOf()), listOf("典藏件", "古风 剑士 原型", "初音未来 手办").map(::date))
        Trade.tapText(history, "二手古风 剑士 典藏件")                // the piece's own page again
        assertTrue(Goods.shows(AppRun.next(ProductDetailActivity::class.java)!!, "古风 剑士 典藏件", "188"))
        // Drags the list up 900 pixels to bring the earlier days on screen.
        AppRun.dragUp(history.findViewById(R.id.recyclerView), 900f)        // further down: earlier days
        assertTrue(AppRun.texts(history).toString(), shown("RX-78-2", "二手古风 剑士 首发件"))
        // RX-78-2 (p1, 9 March) and 首发件 (sp59, 8 March) each head their own day, with the newer
        // day first.
        assertEquals(listOf(listOf("09", "3月"), listOf("08", "3月")), listOf("RX-78-2", "首发件").map(::date))
        Trade.tapText(history, "二手古风 剑士 首发件")                // a sold one's page is gone: the app says so
        // Waits for the toast saying the data does not exist or has been taken down.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast()?.toString() == "数据不存在或已下架" })
    }

    @Test
    fun badgeWallLightsTheReachedLevels() {
        MineRun.signIn("32521", "徽章控")
        // Gives the user one badge record, with type 1 and term 1.
        BackendServer.coll("userBadges").add(JsonObject().apply { addProperty("userId", "32521"); addProperty("type", 1); addProperty("term", 1) })
        val home = MineRun.mineTab()
        // KEY_ID is the user whose badge wall is shown.
        val wall = AppRun.open(home, "/PAGE/mine/badge") { withString("KEY_ID", "32521") }!!
        assertTrue(AppRun.texts(wall).toString(), AppRun.waitUntil { AppRun.texts(wall).containsAll(listOf("初入模坑", "社交新星")) })
        // The detail screen for badge type 1, whose pager holds one card per level.
        val levels = AppRun.open(home, "/PAGE/mine/badge/detail") { withInt("KEY_TYPE", 1) }!!
        val pager = levels.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)
        assertTrue(AppRun.waitUntil { pager.adapter?.count == 2 })   // its two levels, one card each
        assertTrue(AppRun.texts(levels).toString(), AppRun.waitUntil { AppRun.texts(levels).contains("初入模坑") })
    }

}
