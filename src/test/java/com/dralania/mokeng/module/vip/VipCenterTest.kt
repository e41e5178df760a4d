package com.dralania.mokeng.module.vip

import android.view.View
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP centre (/PAGE/vip/center): a member who is not yet VIP sees the price to join and the privileges, with the back and rule controls worded. */
@RunWith(RobolectricTestRunner::class)
class VipCenterTest : BackendTest() {

    @Test
    fun nonMemberSeesPriceAndPrivileges() {
        Goods.add("vipPrivileges", """{"name":"专属折扣","icon":""}""")
        Goods.login("vpu1")
        val main = AppRun.launch()
        val vip = AppRun.open(main, "/PAGE/vip/center")!!
        assertTrue("the card shows the price and privileges: ${AppRun.texts(vip)}", Goods.shows(vip, "68", "专属折扣"))
        assertEquals(listOf("返回", "规则"), listOf(R.id.header_left, R.id.header_right1).map { AppRun.texts(vip.findViewById<View>(it)).single() })
    }
}
