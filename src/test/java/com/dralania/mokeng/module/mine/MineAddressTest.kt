/*
 * Lists the signed-in user's shipping addresses from the mine tab, default first and another
 * user's left out, then adds one on the new-address screen. Saving without a receiver name is
 * refused with a toast and nothing is stored; once a name is entered the screen saves, closes, and
 * the server record holds the user id and the joined full address.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** Shipping addresses from the mine tab: the own list, default first; a new address is checked, saved, and listed. */
@RunWith(RobolectricTestRunner::class)
class MineAddressTest : BackendTest() {

    /**
     * Builds an address record for the given owner, with isDefault set to 1 for the default
     * address.
     */
    private fun address(id: String, user: String, name: String, default: Int) = JsonObject().apply {
        addProperty("id", id); addProperty("userId", user); addProperty("reciver", name); addProperty("mobile", "13911112222")
        addProperty("areaAddress", "浙江省 杭州市 西湖区"); addProperty("address", "文三路1号"); addProperty("isDefault", default)
        addProperty("fullAddress", "浙江省 杭州市 西湖区 文三路1号")
    }

    @Test
    fun listsOwnAddressesAndAddsOne() {
        MineRun.signIn("30201", "地址用户")
        BackendServer.coll("userAddresses").apply {
            // a3 belongs to another user and must not appear in this user's list.
            add(address("a1", "30201", "王小二", 0)); add(address("a2", "30201", "李默认", 1)); add(address("a3", "39999", "别人家", 1))
        }
        val home = MineRun.mineTab()
        home.findViewById<View>(R.id.setting_address).performClick()
        val list = MineRun.next<MineAddressActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(list).contains("王小二") })
        val names = AppRun.texts(list).filter { it in listOf("王小二", "李默认", "别人家") }
        // The default address comes before the other one, and the other user's address is missing.
        assertEquals(listOf("李默认", "王小二"), names)

        list.findViewById<View>(R.id.address_new).performClick()
        val edit = MineRun.next<MineAddressNewActivity>()
        edit.findViewById<EditText>(R.id.address_new_phone).setText("13812345678")
        // The zone is a TextView, so its text is set directly.
        edit.findViewById<TextView>(R.id.address_new_zone).text = "广东省 深圳市 南山区"
        edit.findViewById<EditText>(R.id.address_new_detail).setText("科技园2栋")
        edit.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        AppRun.waitUntil { true }
        assertEquals(edit.getString(R.string.fill_in_receiver_name), ShadowToast.getTextOfLatestToast())
        // The refused save adds no record; the three seeded ones remain.
        assertEquals(3, BackendServer.coll("userAddresses").size())

        edit.findViewById<EditText>(R.id.address_new_name).setText("张新")
        edit.findViewById<View>(com.ixvavik.oqsl.R.id.header_right).performClick()
        assertTrue(AppRun.waitUntil { edit.isFinishing })
        val saved = BackendServer.find("userAddresses", "reciver", "张新")
        assertEquals("30201", saved.get("userId").asString)
        // The full address is the zone and the detail joined by a space.
        assertEquals("广东省 深圳市 南山区 科技园2栋", saved.get("fullAddress").asString)
    }
}
