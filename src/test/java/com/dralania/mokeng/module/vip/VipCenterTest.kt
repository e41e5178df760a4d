package com.dralania.mokeng.module.vip

import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The VIP centre (/PAGE/vip/center): a member who is not yet VIP sees the price to join and the privileges. */
@RunWith(RobolectricTestRunner::class)
class VipCenterTest : BackendTest() {

    @Test
    fun nonMemberSeesPriceAndPrivileges() {
        Goods.add("vipPrivileges", """{"name":"专属折扣","icon":""}""")
        Goods.login("vpu1")
        val main = AppRun.launch()
        val vip = AppRun.open(main, "/PAGE/vip/center")!!
        assertTrue("the card shows the price and privileges: ${AppRun.texts(vip)}", Goods.shows(vip, "68", "专属折扣"))
    }
}
