/*
 * Robolectric tests of the prototype detail page opened by its "/PAGE/prssoduct" route, with
 * prototypes and spots seeded through Trade and Goods. The tests check what the page shows for a
 * server prototype, that it closes itself without a KEY_ID, and where the buy button leads with
 * and without a login. They also check that the collect button toggles both its label and the
 * backend's userCollects records, and that customer service opens a dialog. Texts are read through
 * AppRun and polled with waitUntil, since content arrives after the page opens.
 */
package com.dralania.mokeng.module.newversion

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.login.LoginActivity
import com.dralania.mokeng.module.newversion.fragment.ProtoSpotActivity
import com.dralania.mokeng.module.product.Goods
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Prototype detail (/PAGE/prssoduct) as the home feed opens it. */
@RunWith(RobolectricTestRunner::class)
class ProductTest : BackendTest() {

    @Test
    fun detailShowsPrototypeWithItsOffers() {
        Trade.proto("""{"id":"np1","name":"青铜骑士雕像","price":"288.00","discountPrice":"260.00",
            "state":1,"stockState":0,"type":0,"tabId":"2","bannerPic":"","replySwitch":1,"isColl":0,"collNum":0,
            "userName":"青铜工作室","userId":"10001","studioId":"s1","intro":"限量三百体"}""")
        // The spot points back to np1 through protoId; its skuList entry gives the page an offer
        // for this prototype.
        Goods.add("spots", """{"id":"sp1h","protoId":"np1","name":"青铜骑士雕像","userId":"u9","type":1,"isMokengHouse":1,"state":12,
            "baseOrderId":"o1h","basePrice":280.0,"presentPrice":300.0,"coverPic":"","skuList":[{"id":"sp1h-1","skuProperties":"标准版","price":300.0,"availableStock":1}]}""")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np1") }!!
        // The price is checked as "288" rather than "288.00", so the page must show the price in
        // that shortened form.
        val shown = AppRun.waitUntil { AppRun.texts(detail).containsAll(listOf("青铜骑士雕像", "288", "青铜工作室")) }
        assertTrue("detail shows the server's prototype: ${AppRun.texts(detail)}", shown)
        assertTrue(!detail.isFinishing)
        // the section tabs each hold their word and mark, side by side; the second-hand section leads to all of them
        val tabs = listOf(R.id.product_indicator_one, R.id.product_indicator_two, R.id.product_indicator_three,
            R.id.product_indicator_four, R.id.product_indicator_six).map { detail.findViewById<View>(it) }
        // Each of the five section tabs must hold exactly one visible text, or `single()` throws;
        // the list order pins which word sits under which id.
        assertEquals(listOf("商品", "转让", "评论", "二手", "推荐"), tabs.map { AppRun.texts(it).single() })
        // A zero width or height would mean a tab is laid out but not visible, so every tab must
        // have both dimensions above zero.
        assertTrue(tabs.all { it.width > 0 && it.height > 0 })
        assertEquals(listOf("查看全部"), AppRun.texts(detail.findViewById<View>(R.id.product_secondhand_all)))
    }

    @Test
    fun openedWithoutAnIdClosesWithoutACrash() {
        val main = AppRun.launch()
        // The intent carries no KEY_ID, and the activity is expected to call finish during
        // onCreate.
        val page = Robolectric.buildActivity(ProductActivity::class.java, Intent(main, ProductActivity::class.java)).create()
        assertTrue(page.get().isFinishing)
        page.destroy()   // the system destroys a page finished while it is created
    }

    @Test
    fun buyButtonAsksLoginThenLeadsThroughHowToBuyToSpotSkus() {
        Trade.proto("""{"id":"np3","name":"银翼猎手","price":"99.00","state":5,"stockState":0,"type":0,
            "bannerPic":"","replySwitch":0,"isColl":0,"collNum":0,"userName":"银翼社","userId":"10001"}""")
        Goods.add("spots", """{"id":"sp3","protoId":"np3","name":"银翼猎手现货","type":1,"expressType":0,"expressPrice":0,
            "userName":"银翼社","skuList":[{"id":"k31","skuProperties":"珍藏版","skuPicture":"","price":99.0,"availableStock":5}]}""")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np3") }!!
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains("银翼猎手") })

        detail.findViewById<View>(R.id.product_buy).performClick()
        // With no user logged in, the buy button must start LoginActivity rather than the purchase
        // flow.
        assertEquals("not logged in: the login opens", LoginActivity::class.java, AppRun.next(LoginActivity::class.java)?.javaClass)

        Trade.login("n5p")
        detail.findViewById<View>(R.id.product_buy).performClick()
        // After logging in, the same button first starts the how-to-buy hub; the spot page is then
        // expected as the next started activity.
        assertTrue("the how-to-buy hub opens", AppRun.next(ProductOperateActivity::class.java) != null)
        val spot = AppRun.next(ProtoSpotActivity::class.java)!!
        assertTrue("a spot-sale prototype leads to its spot skus: ${AppRun.texts(spot)}",
            AppRun.waitUntil { AppRun.texts(spot).containsAll(listOf("现货", "珍藏版")) })
        Trade.tapText(spot, "珍藏版")
        // Picking the 珍藏版 sku must leave the bottom button readable, here taken as a contrast of
        // at least 3 from AppRun.contrast.
        assertTrue("购买 reads on its button", AppRun.contrast(spot.findViewById(R.id.bottom_text)) >= 3)
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun wantingTogglesAndCustomerServiceShowsItsWechat() {
        Trade.proto("""{"id":"np24","name":"收藏机甲","price":"99.00","state":1,"isColl":0,"collNum":0,"userName":"机甲社","userId":"10001"}""")
        Trade.login("n5x")
        val main = AppRun.launch()
        val detail = AppRun.open(main, "/PAGE/prssoduct") { withString("KEY_ID", "np24") }!!
        val coll = detail.findViewById<TextView>(R.id.product_coll)
        assertTrue(AppRun.waitUntil { AppRun.texts(detail).contains("收藏机甲") && coll.text.toString() == "收藏" })
        assertTrue("收藏 reads on its button", AppRun.contrast(coll) >= 3)
        // The layout must not contain the ed_input view at all, so findViewById returns null.
        assertEquals("no input field that nothing reads", null, detail.findViewById<View>(R.id.ed_input))
        coll.performClick()
        // The label counts collectors from collNum; seeded at 0, one tap makes it "1人收藏", and the
        // backend must then hold one userCollects record for n5x whose targetId is np24.
        assertTrue(AppRun.waitUntil { coll.text.toString() == "1人收藏" })
        assertTrue(AppRun.contrast(coll) >= 3)
        assertEquals("np24", Trade.owned("userCollects", "n5x").single()["targetId"].asString)
        // reopened, the page shows it collected, its word dark on the light shape
        val again = AppRun.open(detail, "/PAGE/prssoduct") { withString("KEY_ID", "np24") }!!
        val collAgain = again.findViewById<TextView>(R.id.product_coll)
        assertTrue(AppRun.waitUntil { collAgain.text.toString() == "1人收藏" })
        assertTrue("收藏 reads once collected and reopened", AppRun.onScreen(collAgain, scrolled = true) && AppRun.contrast(collAgain) >= 3)
        // The untoggle is tapped on the first page's button, and both its label and n5x's
        // userCollects must return to empty.
        coll.performClick()
        assertTrue("taken back", AppRun.waitUntil { coll.text.toString() == "收藏" && Trade.owned("userCollects", "n5x").isEmpty() })
        assertTrue(AppRun.contrast(coll) >= 3)

        detail.findViewById<View>(R.id.product_kefu).performClick()
        // AppRun.dialog must find a shown dialog whose texts include the service account line; a
        // null result fails the test.
        assertTrue(AppRun.dialog { AppRun.texts(it).contains("微信号：mokeng-kefu") } != null)
    }
}
