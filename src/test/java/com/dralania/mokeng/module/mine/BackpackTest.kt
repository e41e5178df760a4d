/*
 * Buys a prop with diamonds on the backpack's props tab and then uses it from the backpack tab,
 * checking the header balance, the server's diamonds, and the userBuffs record the use creates.
 * held maps each backpack row to its use button by prop name and is read again after every step,
 * because rows appear and vanish as the server answers. The second test checks that a prop priced
 * above the diamonds held is refused and leaves both the balance and the backpack unchanged.
 */
package com.dralania.mokeng.module.mine

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.buy.OrderListTest
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The backpack on its props tab: a prop bought with diamonds lowers the balance in the header and lands in the
 *  backpack, where using it starts its effect. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class BackpackTest : BackendTest() {

    /** The backpack tab's rows (those with a use button) by prop name. */
    private fun held(root: View): Map<String, View> {
        // Keys are the prop names; a later row with the same name overwrites an earlier one.
        val out = mutableMapOf<String, View>()
        fun walk(v: View) {
            val use = v.findViewById<View>(R.id.backpack_item_home_use)
            // A row counts only when it is a direct child of a RecyclerView and holds the use
            // button, and such a row is not searched further; any other group is searched child by
            // child.
            if (v.parent is androidx.recyclerview.widget.RecyclerView && use != null)
                out[v.findViewById<TextView>(R.id.backpack_item_home_name).text.toString()] = use
            else if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    @Test
    fun buysAPropWithDiamondsAndUsesIt() {
        MineRun.signIn("30801", "背包客", "diamond" to 500)
        // The price is stored as the string "200", while the header shows the balance as a plain
        // number.
        BackendServer.coll("props").add(JsonObject().apply {
            addProperty("propId", "pr1"); addProperty("intro", "加速卡"); addProperty("img", ""); addProperty("price", "200")
            addProperty("des", "加速一小时"); addProperty("overLap", 1); addProperty("hours", 1)
        })
        val home = MineRun.mineTab()
        // KEY_POSITION 1 opens the screen on its props tab.
        ARouter.getInstance().build("/PAGE/mine/backpack").withInt("KEY_POSITION", 1).navigation(home)
        val pack = MineRun.next<BackpackActivity>()
        val balance = pack.findViewById<TextView>(R.id.bounty_user_diamond)
        assertTrue(AppRun.waitUntil { balance.text.toString() == "500" && AppRun.texts(pack).contains("加速卡") })
        // the white tab titles stand on the dark strip
        assertTrue(listOf("背包", "道具").all { AppRun.contrast(MineRun.withText(pack.window.decorView, it) as TextView) >= 4.5 })
        // the grid's price keeps its digits on one line
        assertEquals(1, (MineRun.withText(pack.window.decorView, "200") as TextView).lineCount)

        // Tapping the price in the prop's row starts the purchase and brings up the 确认购买 dialog.
        OrderListTest.tapInRow(pack, "加速卡", R.id.backpack_item_prop_price)
        MineRun.inDialog("确认购买").performClick()
        // 500 diamonds less the 200 price leaves 300, in the header and on the server.
        assertTrue("balance: ${balance.text}", AppRun.waitUntil { balance.text.toString() == "300" })
        assertEquals(300, BackendServer.find("users", "id", "30801").get("diamond").asInt)

        MineRun.withText(pack.window.decorView, "背包")!!.performClick()
        assertTrue(AppRun.waitUntil { held(pack.window.decorView).containsKey("加速卡") })
        // The map holds the use button itself, so its lineCount shows whether 使用 fits on one line.
        assertEquals(1, (held(pack.window.decorView)["加速卡"] as TextView).lineCount)  // 使用 on one line
        held(pack.window.decorView)["加速卡"]!!.performClick()
        MineRun.inDialog("确定").performClick()
        assertTrue(AppRun.waitUntil { BackendServer.coll("userBuffs").size() == 1 })
        // After use, the prop's row is gone from the backpack list.
        assertTrue(AppRun.waitUntil { held(pack.window.decorView).isEmpty() })
    }

    /** A prop dearer than the diamonds held is refused with the server's word; nothing is taken or given. */
    @Test
    fun refusesAPropBeyondTheDiamonds() {
        // 100 diamonds against a price of 200, so the purchase must fail.
        MineRun.signIn("30802", "穷背包客", "diamond" to 100)
        BackendServer.coll("props").add(JsonObject().apply {
            addProperty("propId", "pr2"); addProperty("intro", "护盾卡"); addProperty("img", ""); addProperty("price", "200")
            addProperty("des", "护盾一小时"); addProperty("overLap", 0); addProperty("hours", 1)
        })
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/mine/backpack").withInt("KEY_POSITION", 1).navigation(home)
        val pack = MineRun.next<BackpackActivity>()
        assertTrue(AppRun.waitUntil { AppRun.texts(pack).contains("护盾卡") })
        OrderListTest.tapInRow(pack, "护盾卡", R.id.backpack_item_prop_price)
        MineRun.inDialog("确认购买").performClick()
        assertTrue(AppRun.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "钻石不足" })
        assertEquals(100, BackendServer.find("users", "id", "30802").get("diamond").asInt)
        assertTrue(held(pack.window.decorView).isEmpty())
    }
}
