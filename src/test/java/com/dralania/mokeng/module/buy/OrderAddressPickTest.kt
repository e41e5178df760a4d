package com.dralania.mokeng.module.buy

import android.app.Activity
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.mine.AddressPickActivity
import com.dralania.mokeng.module.mine.MineRun
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.BackendServer

/** An unpaid order's detail: its receiver row opens the address pick; the picked address becomes the order's. */
@RunWith(RobolectricTestRunner::class)
class OrderAddressPickTest : BackendTest() {

    @Test
    fun picksAddressForUnpaidOrder() {
        MineRun.signIn("31401", "改地址")
        BackendServer.coll("orders").add(OrderListTest.order("o401", "31401", "31999", "待付手办", 101))
        BackendServer.coll("userAddresses").add(JsonObject().apply {
            addProperty("id", "a401"); addProperty("userId", "31401"); addProperty("reciver", "赵新址"); addProperty("mobile", "13900001111")
            addProperty("areaAddress", "北京市 海淀区"); addProperty("address", "中关村1号"); addProperty("fullAddress", "北京市 海淀区 中关村1号")
            addProperty("isDefault", 1)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/order/detail").withString("KEY_ID", "o401").navigation(home)
        val detail = MineRun.next<OrderDetailActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).any { it.contains("王收货") } })

        detail.findViewById<View>(R.id.order_detail_receive_layout).performClick()
        val pick = MineRun.next<AddressPickActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(pick).contains("赵新址") })
        OrderListTest.tapRow(pick, "赵新址")
        assertTrue(pick.isFinishing)
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(pick).resultIntent)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).any { it.contains("赵新址") } })
        assertEquals("北京市 海淀区 中关村1号", BackendServer.find("orders", "id", "o401").get("fullAddress").asString)
    }
}
