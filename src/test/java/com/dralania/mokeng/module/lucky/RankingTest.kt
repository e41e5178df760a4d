/*
 * Seeds two boxes priced 29.9 and 100, two players and four draw records, then opens /PAGE/ranking
 * and checks each total and the order. rk2 drew rb2 and rb1, so 100 + 29.9 = 129.9. rk3 drew rb1
 * twice, so 2 × 29.9 = 59.8. That puts 大户 above 散户.
 */
package com.dralania.mokeng.module.lucky

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The turnover ranking (/PAGE/ranking): the players by what their draws cost, most first. */
@RunWith(RobolectricTestRunner::class)
class RankingTest : BackendTest() {

    @Test
    fun ranksPlayersByWhatTheirDrawsCost() {
        Goods.login("rk1")
        Goods.add("luckBoxes", """{"id":"rb1","type":1,"name":"机甲幸运盒","presentPrice":29.9}""")
        Goods.add("luckBoxes", """{"id":"rb2","type":1,"name":"星海推荐盒","presentPrice":100}""")
        for ((id, name) in listOf("rk2" to "大户", "rk3" to "散户"))
            // The two players are added straight to the users collection with only id, nickName
            // and avatar.
            BackendServer.coll("users").add(JsonObject().apply { addProperty("id", id); addProperty("nickName", name); addProperty("avatar", "") })
        for ((user, box) in listOf("rk3" to "rb1", "rk2" to "rb2", "rk3" to "rb1", "rk2" to "rb1"))
            // Record ids join user and box, so both of rk3's rb1 draws get the id rrk3rb1. The
            // expected 59.8 still counts both.
            Goods.add("luckRecords", """{"id":"r$user$box","pId":"$box","userId":"$user"}""")

        val page = AppRun.open(AppRun.launch(), "/PAGE/ranking")!!
        assertTrue("the ranking: ${AppRun.texts(page)}", Goods.shows(page, "大户", "129.9", "散户", "59.8"))
        val shown = AppRun.texts(page)
        // indexOf compares positions in the flattened list of on-screen texts, so the higher total
        // must be listed first.
        assertTrue("most first: $shown", shown.indexOf("大户") < shown.indexOf("散户"))
    }
}
