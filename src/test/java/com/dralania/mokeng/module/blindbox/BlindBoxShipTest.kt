/*
 * Drives shipping from the prize cabinet. orderPage seeds one 魔力赏 item and a user with a balance
 * of 50, opens the cabinet's type-3 tab, taps deliver, picks the item on the deal page and returns
 * the order page. The tests then pay the postage from the balance, check the missing-address path,
 * send a typed remark, or re-sort the deal list. Outcomes are read back from the users, boxCabinet
 * and orders rows.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.buy.OrderDetailActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.dralania.mokeng.module.mine.AddressPickActivity
import stubs.server.BackendServer

/** Shipping from the prize cabinet: the chosen item goes to the default address, the balance pays the postage, the order opens, the item moves on. */
@RunWith(RobolectricTestRunner::class)
class BlindBoxShipTest : BackendTest() {

    @Test
    fun balancePaysPostageAndTheItemShips() {
        // A default address for the user, which the order page fills in by itself.
        Goods.add("userAddresses", """{"id":"ua1","userId":"shu1","reciver":"张三","mobile":"13800001111","fullAddress":"上海市静安区1号","isDefault":1}""")
        val order = orderPage("shu1", "sh1", "量产型 绿色")
        // The postage shows as ¥12.00 next to the default receiver.
        assertTrue("order: ${AppRun.texts(order)}", Goods.shows(order, "张三", "¥12.00"))
        // The pay tap waits until the balance field has taken in the 12.
        AppRun.waitUntil { order.findViewById<TextView>(R.id.user_money_use).text.contains("12") }
        order.findViewById<View>(R.id.blindbox_order_btn).performClick()
        Hall.tapInDialog(order.getString(R.string.confirm_and_pay))

        assertTrue(AppRun.nextIntent(OrderDetailActivity::class.java) != null)
        // 50 - 12 = 38.
        assertEquals(38.0, BackendServer.find("users", "id", "shu1")["money"].asDouble, 0.001)
        assertEquals(1, BackendServer.find("boxCabinet", "id", "sh1")["type"].asInt)   // moved to the applied-for tab
    }

    /** Without an address the order's address row says so and leads to the address pick; the order is not made. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun withoutAnAddressTheRowAsksForOne() {
        val order = orderPage("shu2", "sh2", "量产型 红色")
        val row = listOf(R.id.blindbox_order_receive_name, R.id.blindbox_order_receive_address).map { order.findViewById<TextView>(it) }
        // With no address both rows show placeholder texts.
        assertEquals(listOf(order.getString(R.string.no_address_information), order.getString(R.string.add_address_information)), row.map { it.text.toString() })
        // The 360x740dp qualifier checks that both rows fit on a small phone.
        assertTrue(row.all { AppRun.onScreen(it) })
        order.findViewById<View>(R.id.blindbox_order_btn).performClick()
        // The pay tap only shows this toast; no order is made.
        assertEquals(order.getString(R.string.shipping_address_not_been_added), ShadowToast.getTextOfLatestToast())
        AppRun.waitUntil { true }   // the screen takes its next tap once idle
        // Tapping the placeholder text leads to the address pick.
        com.dralania.mokeng.module.newversion.Trade.tapText(order, order.getString(R.string.add_address_information))
        assertTrue(AppRun.nextIntent(AddressPickActivity::class.java) != null)
        // The item row is still there because nothing shipped.
        assertTrue("the item stays in the cabinet", BackendServer.find("boxCabinet", "id", "sh2") != null)
    }

    /** The order page's 备注 is an input field; the remark typed there is sent with the delivery and kept on its order. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun typedRemarkGoesWithTheDelivery() {
        Goods.add("userAddresses", """{"id":"ua3","userId":"shu3","reciver":"李四","mobile":"13800002222","fullAddress":"上海市徐汇区2号","isDefault":1}""")
        val order = orderPage("shu3", "sh3", "量产型 蓝色")
        assertTrue(Goods.shows(order, "李四", "¥12.00"))
        AppRun.waitUntil { order.findViewById<TextView>(R.id.user_money_use).text.contains("12") }
        val remark = order.findViewById<EditText>(R.id.reply_new_content)
        // The remark field is found by its hint.
        assertEquals("备注", remark.hint)
        assertTrue(AppRun.onScreen(remark))
        remark.setText("请用纸箱包好")
        order.findViewById<View>(R.id.blindbox_order_btn).performClick()
        Hall.tapInDialog(order.getString(R.string.confirm_and_pay))
        assertTrue(AppRun.nextIntent(OrderDetailActivity::class.java) != null)
        // The typed remark is stored on the user's order.
        assertEquals("请用纸箱包好", BackendServer.find("orders", "userId", "shu3")["remark"].asString)
    }

    /** Re-sorting the deal list reloads it with nothing chosen, so its delivery button goes back to empty and disabled. */
    @Test
    fun resortingTheDealListClearsItsButton() {
        Goods.add("boxCabinet", """{"id":"sh4","userId":"shu4","type":3,"skuProperties":"量产型 紫色","remark":"","targetName":"魔力赏","price":39.0,"orderMoney":39.0,"recoverMoney":20.0,"state":1}""")
        Goods.login("shu4", money = 50)
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) } as FragmentActivity
        assertTrue(Goods.shows(cabinet, "量产型 紫色"))
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxCabinetFragment && it.arguments?.getInt("KEY_TYPE") == 3 }
        AppRun.forgetStarted()
        tab.requireView().findViewById<View>(R.id.blindbox_cabinet_deliver).performClick()
        val deal = AppRun.next(BlindBoxDealActivity::class.java)!!
        assertTrue("deal: ${AppRun.texts(deal)}", Goods.shows(deal, "量产型 紫色"))
        // Picking the row enables the deliver button.
        deal.findViewById<RecyclerView>(R.id.blindbox_deal_recycler).getChildAt(0).performClick()
        val button = deal.findViewById<TextView>(R.id.blindbox_deal_btn)
        assertTrue(button.isEnabled)
        // header_right re-sorts the list, which reloads it with nothing picked.
        deal.findViewById<View>(R.id.header_right).performClick()
        // The button turns disabled and its text goes back to the plain confirm_delivery string.
        assertTrue("button: ${button.text}", AppRun.waitUntil { !button.isEnabled })
        assertEquals(deal.getString(R.string.confirm_delivery), button.text.toString())
    }

    /** The user (balance 50) holds one 魔力赏 item (sku) in the blind-box cabinet; 发货, the item picked, opens the order page. */
    private fun orderPage(user: String, item: String, sku: String): BlindBoxOrderActivity {
        // Type 3 puts the item on the cabinet tab searched below.
        Goods.add("boxCabinet", """{"id":"$item","userId":"$user","type":3,"skuProperties":"$sku","remark":"","targetName":"魔力赏","price":39.0,"orderMoney":39.0,"recoverMoney":20.0,"state":1}""")
        // A balance of 50 covers the 12 postage.
        Goods.login(user, money = 50)
        val cabinet = AppRun.open(AppRun.launch(), "/PAGE/blindBox/cabinet") { withInt("KEY_POSITION", 1) } as FragmentActivity
        assertTrue(Goods.shows(cabinet, sku))
        val tab = cabinet.supportFragmentManager.fragments.first { it is BlindBoxCabinetFragment && it.arguments?.getInt("KEY_TYPE") == 3 }
        AppRun.forgetStarted()
        tab.requireView().findViewById<View>(R.id.blindbox_cabinet_deliver).performClick()
        val deal = AppRun.next(BlindBoxDealActivity::class.java)!!
        assertTrue("deal: ${AppRun.texts(deal)}", Goods.shows(deal, sku))
        // The first row is picked before the deliver button, which opens the order page.
        deal.findViewById<RecyclerView>(R.id.blindbox_deal_recycler).getChildAt(0).performClick()
        deal.findViewById<View>(R.id.blindbox_deal_btn).performClick()
        return AppRun.next(BlindBoxOrderActivity::class.java) as BlindBoxOrderActivity
    }
}
