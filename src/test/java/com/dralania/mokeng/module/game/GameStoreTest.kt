/*
 * Buys a prop in the game store against the stub backend and follows it into the backpack. The
 * test seeds 500 coins and one prop priced at 120, opens the store from the board and finds the
 * shop's list inside the pager. It taps the price and confirms in a dialog hosted as a child of a
 * pager fragment. It then checks the balance, switches tabs by searching the view tree for a
 * title, and reads the user's prop count from the server.
 */
package com.dralania.mokeng.module.game

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.module.product.Goods
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.BackendServer

/** The prop store (from the board's store button): a prop bought for coins lands among the player's props. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GifMovie::class])
class GameStoreTest : BackendTest() {

    /**
     * Depth-first search of the view tree for a ClipPagerTitleView with this exact text; it clicks
     * the first match and returns the click's result, and returns false when no title matches.
     */
    private fun tab(v: View, title: String): Boolean =
        if (v is ClipPagerTitleView && v.text == title) v.performClick()
        else v is ViewGroup && (0 until v.childCount).any { tab(v.getChildAt(it), title) }

    @Test
    fun buysAShieldForCoins() {
        Goods.login("gs1")
        BackendServer.find("users", "id", "gs1").addProperty("gameCoin", 500)
        Goods.add("gameProps", """{"id":"pr1","price":"120","intro":"护盾24小时","img":""}""")
        val home = AppRun.open(AppRun.launch(), "/PAGE/game/home")!!
        AppRun.forgetStarted()
        home.findViewById<View>(R.id.game_home_store).performClick()
        val store = AppRun.next()!!
        assertTrue("the shop: ${AppRun.texts(store)}", Goods.shows(store, "500", "护盾24小时", "120"))

        val shop = store.findViewById<ViewGroup>(R.id.viewpager).let { pager ->
            var list: RecyclerView? = null
            // Only a shown page counts, because the pager also holds pages that are off screen;
            // the wait ends when the visible list has exactly one row, the seeded prop.
            AppRun.waitUntil { list = (0 until pager.childCount).map { pager.getChildAt(it) }.filter { it.isShown }
                .firstNotNullOfOrNull { it.findViewById<RecyclerView>(R.id.recyclerView) }; list?.childCount == 1 }
            list!!
        }
        // Tapping the price opens the buy confirmation.
        shop.getChildAt(0).findViewById<View>(R.id.game_store_price).performClick()
        val sure = store.shopDialog()
        assertTrue("the confirmation: ${AppRun.texts(sure.view!!)}", Game.shows(sure, "120", "护盾24小时"))
        sure.view!!.findViewById<View>(R.id.game_investigate_sure).performClick()

        // The balance drops from 500 to 500 - 120 = 380.
        assertTrue("the balance after: ${AppRun.texts(store)}", Goods.shows(store, "380"))
        assertTrue(tab(store.window.decorView, store.getString(R.string.backpack)))
        assertTrue("my props: ${AppRun.texts(store)}", Goods.shows(store, "护盾24小时", "x1"))
        // The server keeps the count as a string, hence asString compared with "1".
        assertEquals("1", BackendServer.find("gameUserProps", "userId", "gs1").get("myNum").asString)
    }

    /** The buy dialog, shown by the shop page (a child of the store's pager). */
    private fun Activity.shopDialog(): DialogFragment {
        var d: DialogFragment? = null
        AppRun.waitUntil {
            // The dialog is not in the activity's own manager: each top-level fragment's child
            // manager is searched by the tag. Only a dialog whose view already exists counts, so
            // the wait ends once the dialog has been laid out.
            d = (this as FragmentActivity).supportFragmentManager.fragments
                .map { it.childFragmentManager.findFragmentByTag("GameProtectiveCoverSureDialog") }
                .firstOrNull { it?.view != null } as DialogFragment?
            d != null
        }
        return d!!
    }
}
