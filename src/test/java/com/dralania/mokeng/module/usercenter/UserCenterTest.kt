package com.dralania.mokeng.module.usercenter

import android.view.View
import android.widget.TextView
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
import stubs.server.BackendServer

/** Another user's center (its route, as the app's lists open it) shows their profile with the counts of the stored
 *  follows; following them counts a fan. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class UserCenterTest : BackendTest() {

    @Test
    fun showsOtherUserAndFollows() {
        MineRun.addUser("30502", "手办大佬", "address" to "上海")
        for (i in 1..5) MineRun.addUser("3060$i", "粉丝$i")
        fun follows(user: String, vararg by: String) =
            BackendServer.find("users", "id", user).add("followers", com.google.gson.JsonArray().apply { by.forEach { add(it) } })
        follows("30502", "30601", "30602", "30603", "30604", "30605")
        follows("30601", "30502"); follows("30602", "30502")
        MineRun.signIn("30501", "关注者")
        val home = MineRun.mineTab()
        ARouter.getInstance().build("/PAGE/usercenter").withString("KEY_ID", "30502").navigation(home)
        val center = MineRun.next<UserCenterActivity>()
        assertTrue("center: ${AppRun.texts(center)}", AppRun.waitUntil { AppRun.texts(center).contains("手办大佬") })
        assertEquals("5", center.findViewById<TextView>(R.id.user_info_fans).text.toString())
        assertEquals("2", center.findViewById<TextView>(R.id.user_info_focus).text.toString())

        val sell = (center.findViewById<View>(R.id.userc_btn_sell).parent as android.view.ViewGroup).getChildAt(1)
        assertTrue("出售 is the own profile's", !AppRun.onScreen(sell))
        center.findViewById<View>(R.id.userc_btn_left).performClick()
        assertTrue(AppRun.waitUntil { center.findViewById<TextView>(R.id.user_info_fans).text.toString() == "6" })
        assertEquals("[\"30601\",\"30602\",\"30603\",\"30604\",\"30605\",\"30501\"]",
            BackendServer.find("users", "id", "30502").get("followers").toString())
        // they sell nothing: the 出售 list says so, on the screen once the list is dragged up (the header collapsing)
        val none = center.getString(R.string.no_sale_product)
        assertTrue(AppRun.waitUntil { AppRun.texts(center).contains(none) })
        val message = MineRun.withText(center.window.decorView, none)!!
        AppRun.dragUp(generateSequence(message) { it.parent as? View }.first { it is androidx.recyclerview.widget.RecyclerView }, 400f)
        assertTrue(AppRun.waitUntil { AppRun.onScreen(message) })
    }

    /** The own profile shows 出售 on its control; a tap on the word opens the pick of what to sell. */
    @Test
    fun ownCenterSellWordOpensThePick() {
        MineRun.signIn("30511", "自己")
        val center = AppRun.open(MineRun.mineTab(), "/PAGE/usercenter") { withString("KEY_ID", "30511") }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(center).contains("自己") })
        val sell = (center.findViewById<View>(R.id.userc_btn_sell).parent as android.view.ViewGroup).getChildAt(1) as TextView
        assertTrue(sell.text.toString() == "出售" && AppRun.onScreen(sell) && AppRun.contrast(sell) >= 3)
        AppRun.tap(center, "出售")
        assertTrue(AppRun.nextIntent(com.dralania.mokeng.module.newversion.SellProtoActivity::class.java) != null)
    }

    /** The own 更多 sheet's 管理专辑 lists the albums, each with 编辑 and 删除 in words; a tap on 编辑 opens the album's
     *  sheet with its name: the name unchanged is refused, a new one is saved and listed. */
    @Test
    fun albumEditWordOpensItsSheet() {
        MineRun.signIn("30521", "合集主")
        BackendServer.coll("albums").add(com.google.gson.JsonParser.parseString("""{"id":"al30521","userId":"30521","name":"我的高达"}"""))
        val center = AppRun.open(MineRun.mineTab(), "/PAGE/usercenter") { withString("KEY_ID", "30521") }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(center).contains("合集主") })
        AppRun.tap(center, "更多")
        AppRun.tap(MineRun.inDialog("管理专辑").rootView, "管理专辑")
        val albums = MineRun.next<UserCenterAlbumActivity>()
        assertTrue(AppRun.texts(albums).toString(), AppRun.waitUntil { AppRun.texts(albums).containsAll(listOf("我的高达", "编辑", "删除")) })
        for (word in listOf("编辑", "删除")) (MineRun.withText(albums.window.decorView, word) as TextView).let {
            assertTrue(word, it !is android.widget.EditText && AppRun.onScreen(it) && AppRun.contrast(it) >= 3)
        }
        AppRun.tap(albums, "编辑")
        val sheet = MineRun.inDialog("保存").rootView
        assertEquals("我的高达", sheet.findViewById<TextView>(R.id.dynamic_product_edit).text.toString())
        AppRun.tap(sheet, "保存")
        assertEquals("请修改后提交", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        sheet.findViewById<TextView>(R.id.dynamic_product_edit).text = "我的扎古"
        AppRun.tap(sheet, "保存")
        assertTrue(AppRun.texts(albums).toString(), AppRun.waitUntil { AppRun.texts(albums).contains("我的扎古") })
        assertEquals("我的扎古", BackendServer.find("albums", "id", "al30521")["name"].asString)
    }
}
