/*
 * Drives the resale flow in the running app. It signs a user in, seeds four order records, opens
 * the transfer route for prototype p15, and checks that one order is offered. It then checks that
 * choosing that order reaches the transfer form. Each rejected record differs from the accepted
 * o1501 in a single field.
 */
package com.dralania.mokeng.module.home

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.dralania.mokeng.module.mine.MineRun
import com.dralania.mokeng.module.product.productCreate.ProductTransferActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** Picking an order to resell (/PAGE/order/transfer with a prototype): only the user's own booking orders of it
 *  whose deposit is paid are offered; the chosen one opens the transfer form. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class TransferPickTest : BackendTest() {

    @Test
    fun offersPaidBookingsOfThePrototypeAndOpensTheTransfer() {
        MineRun.signIn("31501", "转让人")
        // Every record gets orderType 10 and a protoId. o1502 differs from o1501 only in state,
        // o1503 only in prototype, and o1504 only in buyer.
        fun booking(id: String, buyer: String, name: String, state: Int, proto: String) =
            OrderListTest.order(id, buyer, "31599", name, state).apply { addProperty("orderType", 10); addProperty("protoId", proto) }
        BackendServer.coll("orders").apply {
            add(booking("o1501", "31501", "定金甲", 111, "p15")); add(booking("o1502", "31501", "未付乙", 101, "p15"))
            add(booking("o1503", "31501", "别款丙", 121, "p16")); add(booking("o1504", "31888", "他人丁", 111, "p15"))
        }
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/transfer").withString("KEY_ID", "p15").navigation(home)
        val pick = MineRun.next<TransferPickActivity>()
        // The list fills in asynchronously, so the exact check below runs only once the first name
        // has appeared.
        assertTrue(AppRun.waitUntil { AppRun.texts(pick).contains("定金甲") })
        val names = listOf("定金甲", "未付乙", "别款丙", "他人丁")
        // Filtering to the four seeded names leaves out the page's other labels, and comparing a
        // whole list also fails on a duplicated row.
        assertEquals(listOf("定金甲"), AppRun.texts(pick).filter { it in names })

        OrderListTest.row(pick, "定金甲").performClick()
        pick.findViewById<View>(R.id.header_corner).performClick()
        val form = MineRun.next<ProductTransferActivity>()
        // MKo1501 ends in the chosen id o1501, so a form opened for any other order fails this
        // wait.
        assertTrue("form: ${AppRun.texts(form)}", AppRun.waitUntil { AppRun.texts(form).contains("MKo1501") })
    }
}
