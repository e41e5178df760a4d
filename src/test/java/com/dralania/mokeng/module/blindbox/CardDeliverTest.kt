/*
 * Walks the delivery path from album to action screen to delivery screen, then checks the order
 * the stub backend records. The album's second button opens the action screen, where the row's add
 * button sets how many copies of a card to send. The action screen's button with the same id then
 * opens the delivery form, which shows the default address and submits the order. The expected
 * order count and the remaining stock follow from the seeded availableStock of 3.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.blindbox.card.CardActionActivity
import com.dralania.mokeng.module.blindbox.card.CardDeliverActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** Delivering cards from an album: the chosen held cards go to the default address in one order and leave the album. */
@RunWith(RobolectricTestRunner::class)
class CardDeliverTest : BackendTest() {

    @Test
    fun chosenCardsShipToTheDefaultAddress() {
        Goods.add("cards", """{"id":"dk1","pId":"ds1","skuName":"No.01","skuProperties":"金卡 骑士","skuPicture":"","skuPictureGrey":"","sort":1,"price":5.0}""")
        // Three copies are held, so choosing two should leave 3 − 2 = 1.
        val held = Goods.add("userCards", """{"userId":"dcu1","skuId":"dk1","availableStock":3,"saleNum":3}""")
        // isDefault 1 makes this the address the delivery form shows and the order carries as
        // addressId da1.
        Goods.add("userAddresses", """{"id":"da1","userId":"dcu1","reciver":"王收","mobile":"13800001111","fullAddress":"杭州市 一号","isDefault":1}""")
        Goods.login("dcu1")
        val main = AppRun.launch()
        val album = AppRun.open(main, "/PAGE/blindBox/card/list") { withString("KEY_ID", "ds1") }!!
        assertTrue(Goods.shows(album, "金卡 骑士"))
        AppRun.forgetStarted()
        album.findViewById<View>(R.id.card_detail_btn2).performClick()

        val action = AppRun.next(CardActionActivity::class.java)!!
        assertTrue("action: ${AppRun.texts(action)}", Goods.shows(action, "金卡 骑士"))
        val row = action.findViewById<RecyclerView>(R.id.card_list_recycler).getChildAt(0)
        // Two taps on the row's add button pick two copies, which the order records as buyCounts
        // 2.
        repeat(2) { row.findViewById<View>(R.id.card_item_add).performClick() }
        // Cleared again so AppRun.next picks up the delivery screen started by the next tap.
        AppRun.forgetStarted()
        action.findViewById<View>(R.id.card_detail_btn2).performClick()

        val deliver = AppRun.next(CardDeliverActivity::class.java)!!
        assertTrue("deliver: ${AppRun.texts(deliver)}", Goods.shows(deliver, "王收  13800001111", "杭州市 一号", "金卡 骑士", "到付", "提交订单"))
        assertTrue(AppRun.texts(deliver).none { it.startsWith("展开剩余") })   // one card: nothing folded away
        deliver.findViewById<View>(R.id.proto_order_submit).performClick()
        assertTrue(AppRun.waitUntil { deliver.isFinishing })
        // single fails unless exactly one order belongs to this user.
        val order = BackendServer.coll("orders").map { it.asJsonObject }.single { it["userId"]?.asString == "dcu1" }
        assertEquals(listOf("da1", "2"), listOf(order["addressId"].asString, order["buyCounts"].asString))
        assertEquals(1, held["availableStock"].asInt)
    }
}
