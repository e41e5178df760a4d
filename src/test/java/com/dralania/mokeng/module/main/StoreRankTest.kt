/*
 * Runs store and ranking screens of the app against the backend stub. Screens are reached through
 * ARouter paths from a launched or logged-in MainActivity and started with Screens.opened. Each
 * test seeds server collections, acts on the screen, then waits for texts or for what the server
 * collected: diamonds, stock or actionRecords. Two tests also make sure all server traffic ends
 * within the test. The ranking test waits for every ranking page's data, and the search test
 * removes the prototypes it added.
 */
package com.dralania.mokeng.module.main

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.module.login.Screens.tapInDialog
import com.google.gson.JsonParser
import com.dralania.mokeng.app.data.entity.newversion.PopularSelectionItem
import com.dralania.mokeng.module.newversion.ProductActivity
import com.dralania.mokeng.module.home.SearchGlobalActivity
import com.dralania.mokeng.module.login.Screens
import android.widget.TextView
import com.dralania.mokeng.module.home.StudioAllActivity as StudioDirectoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer
import java.math.BigDecimal

/** The museum store (cards bought with diamonds, the count from the shared count dialog), the lucky list and the prototype rankings with their analytics records, from the running app. */
@RunWith(RobolectricTestRunner::class)
class StoreRankTest : BackendTest() {

    /**
     * Opens the museum store and waits until 欧气纪念卡 is listed. It taps the row at adapter position
     * 0, which the test relies on being that card, and returns the buy screen the tap starts.
     */
    private fun openCard(main: android.app.Activity): MuseumStoreBuyActivity {
        ARouter.getInstance().build("/PAGE/museum/store").navigation(main)
        val store = opened(MuseumStoreActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(store).contains("欧气纪念卡") })
        store.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return opened(MuseumStoreBuyActivity::class.java)!!
    }

    @Test
    fun museumCardIsPaidWithDiamondsWithinThePerUserLimit() {
        val mobile = "13700004444"
        val main = login(mobile)
        // The test keeps this record and reads it again after buying. It relies on find returning
        // the stored object, so later reads see the server's changes.
        val user = BackendServer.find("users", "mobile", mobile).apply { addProperty("diamond", 100) }
        // The card costs 30 diamonds, with at most 2 per user and a stock of 10.
        BackendServer.coll("museumProducts").add(JsonParser.parseString("""{"id":"m1","name":"欧气纪念卡","coverPic":"${BackendServer.start()}img/m1.png",
            "coverWidth":300,"coverHeight":400,"intro":"限量","skuProperties":"标准版","price":30,"limitBuy":2,"stock":10}"""))

        val buy = openCard(main)
        assertEquals("-", buy.findViewById<TextView>(R.id.proto_order_count_subtract).text.toString())
        // the count dialog keeps to the per-user limit
        buy.findViewById<View>(R.id.proto_order_count).performClick()
        val dialog = AppRun.dialog { it.findViewById<View>(R.id.edit_content) != null }!!.window!!.decorView
        // 3 is over limitBuy 2, so the dialog refuses it with a toast. The same dialog is then
        // reused for the next entry.
        dialog.findViewById<EditText>(R.id.edit_content).setText("3")
        dialog.findViewById<View>(R.id.btn_pos).performClick()
        assertEquals("输入超过最高限额", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.edit_content).setText("2")
        dialog.findViewById<View>(R.id.btn_pos).performClick()
        // Two cards at 30 each make 60.
        assertTrue(AppRun.waitUntil { AppRun.texts(buy).contains("60") })
        buy.findViewById<View>(R.id.bounty_order_submit).performClick()
        assertTrue(tapInDialog("确认购买"))
        assertTrue(AppRun.waitUntil { buy.isFinishing })
        // 100 − 2 × 30 leaves 40 diamonds, and the stock falls from 10 to 8.
        assertEquals(BigDecimal("40"), user["diamond"].asBigDecimal)
        assertEquals(8, BackendServer.find("museumProducts", "id", "m1")["stock"].asInt)

        // A second purchase at the screen's default count goes past the 2 already bought. The
        // server answers 超过限购数量, and the diamonds stay at 40.
        val more = openCard(main)
        more.findViewById<View>(R.id.bounty_order_submit).performClick()
        assertTrue(tapInDialog("确认购买"))
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "超过限购数量" })
        assertEquals(BigDecimal("40"), user["diamond"].asBigDecimal)
    }

    @Test
    fun reservedRankingListsPrototypesByReservations() {
        ARouter.getInstance().build("/PAGE/proto/rank").withInt("KEY_POSITION", 1).navigation(AppRun.launch())
        val rank = opened(ProtoRankListActivity::class.java)!!
        // single() fails unless exactly one ranking fragment has currentType 2, the one this test
        // reads.
        val reserved = rank.supportFragmentManager.fragments.filterIsInstance<ProtoRankReserveFragment>().single { it.currentType == 2 }
        val list = reserved.requireView().findViewById<RecyclerView>(R.id.hotsell_recycler)
        // the rows, not the list's empty view that shows until the ranking has come
        assertTrue(AppRun.waitUntil { list.getChildAt(0)?.findViewById<android.view.View>(R.id.proto_rank_item_name) != null })
        // the most reserved first, with its count of reservations; the others below it
        assertEquals("赛博少女 原型", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.proto_rank_item_name).text.toString())
        assertEquals("9", list.getChildAt(0).findViewById<android.widget.TextView>(R.id.proto_rank_item_sell).text.toString())
        // The whole adapter order by id: t2, the most reserved, then t1, then t3.
        assertEquals(listOf("t2", "t1", "t3"), reserved.mAdapter.data.map { it.id })
        // the page shown is recorded for the analytics (extra: the ranking's type)
        assertTrue(AppRun.waitUntil { BackendServer.coll("actionRecords").map { it.asJsonObject }
            .any { it["event"]?.asString == "shop_hotsale_slide" && it["extra"]?.asString == "2" } })
        // the other rankings' pages load beside it: their answers are in before the test ends, not in the next one
        assertTrue(AppRun.waitUntil { rank.supportFragmentManager.fragments.filterIsInstance<ProtoRankReserveFragment>().all { it.mAdapter.data.isNotEmpty() } })
    }

    @Test
    fun allStudiosListsTheTappedCategorysStudios() {
        // Two categories with one studio each, so switching category must swap which studio name
        // shows.
        BackendServer.coll("studioCategories").add(JsonParser.parseString("""{"id":"c1","name":"手办"}"""))
        BackendServer.coll("studioCategories").add(JsonParser.parseString("""{"id":"c2","name":"雕塑"}"""))
        for ((id, title, cat) in listOf(Triple("s1", "星火工作室", "c1"), Triple("s2", "石刻工坊", "c2")))
            BackendServer.coll("studios").add(JsonParser.parseString("""{"id":"$id","title":"$title","categoryId":"$cat","intro":"原创","protoNum":4,"protoImgArr":[]}"""))
        ARouter.getInstance().build("/PAGE/studio/all/new").navigation(AppRun.launch())
        opened(StudioDirectoryActivity::class.java)!!.findViewById<View>(R.id.header_right).performClick()
        val all = opened(StudioAllActivity::class.java)!!
        // The first category, 手办, is in effect at first, so only its studio 星火工作室 is listed.
        assertTrue(AppRun.waitUntil { AppRun.texts(all).containsAll(listOf("手办", "雕塑", "星火工作室")) })
        assertTrue("石刻工坊" !in AppRun.texts(all))

        // Adapter position 1 is the second category, 雕塑, whose only studio is 石刻工坊.
        all.findViewById<RecyclerView>(R.id.mall_studio_type_recycler).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(AppRun.waitUntil { "石刻工坊" in AppRun.texts(all) && "星火工作室" !in AppRun.texts(all) })
    }

    @Test
    fun popularSelectionOpensTheTappedPrototypeAndRecordsTheTap() {
        // The two items travel through the route as KEY_LIST and are shown with a ¥ prefix, so 199
        // reads ¥199.
        val picks = listOf(PopularSelectionItem("t1", "机动战士 原型", "199", "", 1, 1), PopularSelectionItem("t2", "赛博少女 原型", "329", "", 3, 1))
        ARouter.getInstance().build("/PAGE/popular/selection").withString("KEY_NAME", "人气精选").withObject("KEY_LIST", picks)
            .withInt("KEY_TYPE", 1).navigation(login("13700006666"))
        val screen = opened(PopularSelectionActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(screen).containsAll(listOf("人气精选", "机动战士 原型", "¥199", "赛博少女 原型")) })

        // Position 1 is 赛博少女 原型, whose id is t2.
        screen.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // the tapped prototype's screen is asked for (not started here: its answers would come after the test)
        assertEquals("t2", AppRun.nextIntent(ProductActivity::class.java)!!.getStringExtra("KEY_ID"))
        // The tap must be recorded with event shop_pop_product_click, extra t2 and type 1, the
        // same as KEY_TYPE.
        assertTrue(AppRun.waitUntil { BackendServer.coll("actionRecords").map { it.asJsonObject }
            .any { it["event"]?.asString == "shop_pop_product_click" && it["extra"]?.asString == "t2" && it["type"]?.asString == "1" } })
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")   // both boxes fit: the other draw would show if it were listed
    fun luckyListShowsTheStandingDrawsOnly() {
        // lk1 has type 0 and lk2 type 1. Only lk1's price 29.9 is expected, so the list shows one
        // of the two types.
        for ((id, type, price) in listOf(Triple("lk1", 0, "29.9"), Triple("lk2", 1, "88")))
            BackendServer.coll("luckBoxes").add(JsonParser.parseString("""{"id":"$id","type":$type,"name":"抽奖$id","coverPic":"${BackendServer.start()}img/$id.png",
                "presentPrice":$price,"totalStockAll":10,"skuList":[{"id":"$id-a","skuProperties":"奖品","availableStock":3,"sort":1}]}"""))
        ARouter.getInstance().build("/PAGE/lucky").withString("KEY_NAME", "常驻抽奖").navigation(AppRun.launch())
        val lucky = opened(LuckActivity::class.java)!!
        assertTrue(AppRun.waitUntil { "29.9" in AppRun.texts(lucky) })
        // The left count reads 3/10: the sku's availableStock of 3 over totalStockAll of 10.
        assertTrue(AppRun.texts(lucky).containsAll(listOf("常驻抽奖", lucky.getString(R.string.left) + "：3/10")))
        assertTrue("88" !in AppRun.texts(lucky))
    }

    @Test
    fun searchTheTappedResultAndTheSummaryReachTheAnalyticsAsOneSession() {
        // a full first page (20) of hits counts as a first search; the tap on a hit names that search
        val protos = (1..20).map { i -> BackendServer.coll("prototypes")[0].asJsonObject.deepCopy().apply {
            // Each copy is a deepCopy of the first seeded prototype, so that record stays
            // untouched. Ids run from p81 to p820, so p81 is 星河守望者原型1.
            addProperty("id", "p8$i"); addProperty("name", "星河守望者原型$i") } }
        protos.forEach { BackendServer.coll("prototypes").add(it) }
        // Picks the posts to /searchActRecord/record of one type. This test uses 0 for the first
        // search, 3 for a tapped hit and 2 for the summary.
        fun records(type: String) = BackendServer.coll("actionRecords").map { it.asJsonObject }
            .filter { it["path"].asString == "/searchActRecord/record" && it["type"]?.asString == type }
        // The finally block removes the twenty copies even when an assertion fails.
        try {
            ARouter.getInstance().build("/PAGE/base/search/global").withString("KEY_NAME", "星河守望").navigation(AppRun.launch())
            // The controller is kept so the activity can be driven through pause, stop and destroy
            // after cancel.
            val screen = Screens.openedController(SearchGlobalActivity::class.java)!!
            val search = screen.get()
            assertTrue(AppRun.waitUntil { "星河守望者原型1" in AppRun.texts(search) && records("0").isNotEmpty() })
            val first = records("0").single()
            assertEquals("星河守望", first["keyword"].asString)
            var row: View = Screens.find(search.window.decorView, TextView::class.java) { it.text.toString() == "星河守望者原型1" }!!
            // Climbs from the matching text up to the view that is a direct child of the
            // RecyclerView, the row that takes the click.
            while (row.parent !is RecyclerView) row = row.parent as View
            row.performClick()
            assertTrue(AppRun.waitUntil { records("3").any { it["targetId"]?.asString == "p81" } })
            // The hit record's pId must equal the first search's identifier, which ties the tap to
            // that search.
            assertEquals(first["identifier"].asString, records("3").single()["pId"]?.asString)
            // leaving the search sends its summary: the pages seen and the results opened
            search.findViewById<View>(R.id.search_cancel).performClick()
            assertTrue(search.isFinishing)
            // Under Robolectric, finishing does not advance the lifecycle by itself. The summary
            // is awaited only after the controller has moved the activity to destroy.
            screen.pause().stop().destroy()
            assertTrue(AppRun.waitUntil { records("2").isNotEmpty() })
            // The summary must report one page seen and one result opened, under the same
            // identifier as the first search.
            assertEquals(listOf("1", "1", first["identifier"].asString), records("2").single().let { listOf(it["pageNum"].asString, it["proNum"].asString, it["identifier"].asString) })
        } finally { protos.forEach { BackendServer.coll("prototypes").remove(it) } } // the rankings list every prototype
    }
}
