package com.dralania.mokeng.module.blindbox

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.module.auction.Hall
import com.dralania.mokeng.module.blindbox.card.BountyCardActivity
import com.dralania.mokeng.module.product.BountyMKDialog1Activity
import com.dralania.mokeng.module.product.Goods
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.BackendServer

/** The card-box draw (/PAGE/product/bounty/card): a pack bought with diamonds is drawn and its result shown. */
@RunWith(RobolectricTestRunner::class)
class BountyCardTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { BackendServer.start() }
        @AfterClass @JvmStatic fun stopServer() = BackendServer.stop()
    }

    @Test
    fun diamondPackIsDrawnAndShown() {
        Goods.add("luckRewards", """{"id":"bc1","name":"机甲卡包","coverPic":"","type":9,"childType":1,"isDiamond":1,"diamondPrice":10.0,
            "presentPrice":9.9,"isFree":0,"cardTypeList":[],"skuList":[{"id":"k1","skuName":"No.01","skuProperties":"金卡 扎古","skuPicture":"",
            "skuPictureGrey":"","availableStock":20,"sort":1,"isWish":0,"isKing":0,"isGet":0,"isNew":0,"saleNum":0,"selectedCount":0,"price":5.0}]}""")
        Goods.login("bcu1")
        BackendServer.find("users", "id", "bcu1").addProperty("diamond", 120)
        val main = Goods.launch()
        Hall.forget()
        PageUtils.jumLuck(main, "bc1")
        val card = Hall.next(BountyCardActivity::class.java) as FragmentActivity
        assertTrue("card box: ${AppRun.texts(card)}", Goods.shows(card, "机甲卡包", "金卡 扎古"))

        card.findViewById<View>(R.id.bounty_card_buy).performClick()
        AppRun.waitUntil { card.supportFragmentManager.fragments.any { it is DialogFragment } }
        val buy = card.supportFragmentManager.fragments.first { it is DialogFragment }.requireView()
        fun tab(v: View): View? = if (v is ClipPagerTitleView && v.text == "钻石购买") v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { tab(g.getChildAt(it)) } }
        tab(buy)!!.performClick()
        buy.findViewById<View>(R.id.moli_open_blindbox_btn1).performClick()
        Hall.tapInDialog("确认购买")

        val result = Hall.next(BountyMKDialog1Activity::class.java)!!
        assertTrue("result: ${AppRun.texts(result)}", Goods.shows(result, "金卡 扎古"))
        assertEquals(70.0, BackendServer.find("users", "id", "bcu1")["diamond"].asDouble, 0.001)
    }
}
