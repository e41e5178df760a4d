/*
 * Walks a buyer's after-sale request. The received booking's detail shows the apply action, and
 * the form refuses an empty description. A filled description is stored and moves the order's
 * after-sale state forward. When the detail is reopened it shows the processing label, and the
 * same action button then opens a dialog with the sent description. Each step waits for the screen
 * text or the stub backend record before the next tap.
 */
package com.dralania.mokeng.module.buy

import android.view.View
import android.widget.EditText
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.MineRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** A received booking order offers after-sale in its detail: the buyer's application needs a description; once sent
 *  the detail shows it in progress, and tapping that shows what was asked. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class OrderAfterSaleTest : BackendTest() {

    @Test
    fun applyFromDetailThenSeeItInProgress() {
        MineRun.signIn("30541", "售后买家")
        BackendServer.coll("orders").add(OrderListTest.order("o541", "30541", "30599", "售后手办", 301).apply {
            // afterSaleState 10 is the state in which the apply action is offered. It is expected
            // to be 20 once the request is stored.
            addProperty("orderType", 10); addProperty("afterSaleState", 10)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o541").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        val apply = detail.getString(R.string.apply_for_after_sales)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains(apply) })
        detail.findViewById<View>(R.id.order_detail_action_button).performClick()
        val form = MineRun.next<OrderAfterSaleActivity>()
        assertTrue(AppRun.texts(form).toString(), AppRun.texts(form).contains("售后手办"))
        form.findViewById<View>(R.id.header_right).performClick()   // no description yet
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == form.getString(R.string.apply_desc_not_been_added) })
        // No after-sale record exists after the refused submit.
        assertEquals(0, BackendServer.coll("orderAfterSales").size())
        // The description has spaces around it, and the stored reason must be the trimmed text.
        form.findViewById<EditText>(R.id.order_after_sale_reason).setText("  盒子压坏了 ")
        form.findViewById<View>(R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { form.isFinishing })
        assertEquals("盒子压坏了", BackendServer.find("orderAfterSales", "orderId", "o541").get("reason").asString)
        assertEquals(20, BackendServer.find("orders", "id", "o541").get("afterSaleState").asInt)

        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o541").navigation(home)
        val again = MineRun.next<OrderDetailActivity>()
        val processing = again.getString(R.string.after_sales_processing)
        assertTrue(AppRun.waitUntil { AppRun.texts(again).contains(processing) })
        again.findViewById<View>(R.id.order_detail_action_button).performClick()
        // The same button now opens a dialog whose text is the description label followed by the
        // stored reason.
        MineRun.inDialog(again.getString(R.string.apply_desc_colon) + "盒子压坏了")
    }
}
