/*
 * Drives the diamond-paid card-box draw. cardBox seeds a box with one sku, gives the user
 * diamonds, opens the box through PageUtils.jumpLuck and returns its screen; buyFiveWithDiamonds
 * then opens the buy dialog, switches to its diamond tab and confirms. The tests check the result
 * screen, the diamonds left, the user's card rows, the card cabinet, and the recharge offer when
 * diamonds run short.
 */
package com.dralania.mokeng.module.blindbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity
import com.dralania.mokeng.module.blindbox.card.BountyCardResultActivity
import com.dralania.mokeng.module.blindbox.card.CabinetCardFragment
import com.dralania.mokeng.module.mine.DiamondRechargeActivity
import com.dralania.mokeng.module.product.Goods
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The card-box draw (/PAGE/product/bounty/card): a pack bought with diamonds is drawn and its cards shown on the card
 *  result screen, whose "one more" brings back the buy dialog. */
@RunWith(RobolectricTestRunner::class)
class BountyCardTest : BackendTest() {

    /** The card box [box] (one card, 10 diamonds a pack) opened from the app by [user], who has [diamonds]. */
    private fun cardBox(box: String, user: String, diamonds: Int): FragmentActivity {
        // One sku with availableStock 20, sold at 10 diamonds a pack.
        Goods.add("luckRewards", """{"id":"$box","name":"机甲卡包","coverPic":"","type":9,"childType":1,"isDiamond":1,"diamondPrice":10.0,
            "presentPrice":9.9,"isFree":0,"cardTypeList":[],"skuList":[{"id":"k-$box","skuName":"No.01","skuProperties":"金卡 扎古","skuPicture":"",
            "skuPictureGrey":"","availableStock":20,"sort":1,"isWish":0,"isKing":0,"isGet":0,"isNew":0,"saleNum":0,"selectedCount":0,"price":5.0}]}""")
        Goods.login(user)
        // The diamond count is set on the backend row after login.
        BackendServer.find("users", "id", user).addProperty("diamond", diamonds)
        val main = AppRun.launch()
        // Started activities are forgotten so that next returns the card box screen.
        AppRun.forgetStarted()
        PageUtils.jumpLuck(main, box)
        val card = AppRun.next(BountyCardActivity::class.java) as FragmentActivity
        assertTrue("card box: ${AppRun.texts(card)}", Goods.shows(card, "机甲卡包", "金卡 扎古"))
        return card
    }

    /** Opens five packs with diamonds through the buy dialog. */
    private fun buyFiveWithDiamonds(card: FragmentActivity) {
        card.findViewById<View>(R.id.bounty_card_buy).performClick()
        // The buy dialog is the first DialogFragment to appear.
        AppRun.waitUntil { card.supportFragmentManager.fragments.any { it is DialogFragment } }
        val buy = card.supportFragmentManager.fragments.first { it is DialogFragment }.requireView()
        assertTrue(AppRun.stripTitles(buy).let { "钻石购买" in it && it.values.all { c -> c >= 3 } })   // white on a dark strip
        // A depth-first search for the title view labelled 钻石购买 returns the first match, or null
        // when there is none.
        fun tab(v: View): View? = if (v is ClipPagerTitleView && v.text == "钻石购买") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tab(g.getChildAt(it)) } }
        tab(buy)!!.performClick()
        // Per the 50-diamond drop in the first test, this button buys five packs.
        buy.findViewById<View>(R.id.moli_open_blindbox_btn1).performClick()
        Hall.tapInDialog("确认购买")
    }

    @Test
    fun diamondPackIsDrawnAndShown() {
        val card = cardBox("bc1", "bcu1", 120)
        // The card's id, k-bc1, matches the box's only sku.
        Goods.add("cards", """{"id":"k-bc1","pId":"bc1","skuName":"No.01","skuProperties":"金卡 扎古","skuPicture":"","skuPictureGrey":"","sort":1,"price":5.0}""")
        buyFiveWithDiamonds(card)

        val result = AppRun.next(BountyCardResultActivity::class.java)!!
        assertTrue("result: ${AppRun.texts(result)}", Goods.shows(result, "金卡 扎古", "再来一次"))
        // 120 - 5 × 10 = 70.
        assertEquals(70.0, BackendServer.find("users", "id", "bcu1")["diamond"].asDouble, 0.001)
        val held = BackendServer.coll("userCards").map { it.asJsonObject }.single { it["userId"].asString == "bcu1" }
        assertEquals(listOf(5, 5), listOf(held["availableStock"].asInt, held["saleNum"].asInt))   // one row counting the five
        // the card cabinet lists the box with the one card got
        card.supportFragmentManager.beginTransaction().add(android.R.id.content, CabinetCardFragment.newInstance()).commitNow()
        // One card got out of the box's one sku gives 1/1.
        assertTrue("card cabinet: ${AppRun.texts(card)}", Goods.shows(card, "已收集1/1"))

        // "one more" closes the result and opens the card box's buy dialog again
        Goods.tap(result.window.decorView, "再来一次")
        // The result screen finishes as it goes back.
        assertTrue(result.isFinishing)
        assertTrue(AppRun.waitUntil { card.supportFragmentManager.fragments.any { it is DialogFragment } })
    }

    @Test
    fun tooFewDiamondsOffersTheRechargeAndDrawsNothing() {
        // 30 diamonds is less than the 50 five packs cost.
        val card = cardBox("bc2", "bcu2", 30)
        buyFiveWithDiamonds(card)

        assertTrue(Goods.dialogShows(card.getString(R.string.insufficient_diamond)))
        Hall.tapInDialog("确定")
        // Confirming the dialog leads to the diamond recharge.
        assertTrue(AppRun.next(DiamondRechargeActivity::class.java) != null)
        assertEquals(30.0, BackendServer.find("users", "id", "bcu2")["diamond"].asDouble, 0.001)
        // Nothing is drawn: the diamonds stay 30 and the sku's stock stays 20.
        assertEquals(20, BackendServer.find("luckRewards", "id", "bc2")["skuList"].asJsonArray[0].asJsonObject["availableStock"].asInt)
    }
}
