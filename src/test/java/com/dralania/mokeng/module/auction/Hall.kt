package com.dralania.mokeng.module.auction

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/** What the auction, card and studio tests add to Goods: dialogs, the magic-indicator tabs, a running auction. */
object Hall {

    /** Taps the button reading [text] in the dialog shown last. */
    fun tapInDialog(text: String) = Trade.tapInDialog(text)

    /** Taps the shown tab titled [title] (a pager title of the magic indicator). */
    fun tab(activity: Activity, title: String) {
        fun find(v: View): View? = if (!v.isShown) null else if (v is ClipPagerTitleView && v.text == title) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var hit: View? = null
        AppRun.waitUntil { hit = find(activity.window.decorView); hit != null }
        checkNotNull(hit) { "no tab \"$title\"" }.performClick()
    }

    /** Logs [userId] in, starts the app and opens my auctions: on the bidder's sub-tab [position], or on the seller's
     *  side at its tab titled [sellerTab] when given; checks that [shown] shows there. */
    fun myAuctions(userId: String, shown: String, position: Int = 0, sellerTab: Int? = null): Activity {
        Goods.login(userId)
        val my = AppRun.open(AppRun.launch(), "/PAGE/auction/my") { withInt("KEY_POSITION", position) }!!
        if (sellerTab != null) {
            tab(my, my.getString(R.string.i_initiated))
            tab(my, my.getString(sellerTab))
        }
        check(Goods.shows(my, shown)) { "my auctions: ${AppRun.texts(my)}" }
        return my
    }

    /** A running auction of the server (ends in a day), with the given fields over the usual ones. */
    fun auction(id: String, name: String, nowPrice: Double, more: String = "{}"): JsonObject {
        val end = System.currentTimeMillis() / 1000 + 86_400
        val o = Goods.add("auctions", """{"id":"$id","protoId":"","name":"$name","description":"全新未拆","background":"",
            "bannerPic":"","coverPic":"","bondPrice":50.0,"startPrice":100.0,"incrPrice":10.0,"nowPrice":$nowPrice,"delayNum":0,
            "startTime":"2024-01-01 20:00:00","endTime":"2099-01-01 20:00:00","endTimeStamp":$end,"timeDelay":5,"state":1,
            "audienceNum":12,"createTimeStamp":0,"type":0,"userId":"seller","userName":"","userAvatar":"","intro":""}""")
        com.google.gson.Gson().fromJson(more, JsonObject::class.java).entrySet().forEach { (k, v) -> o.add(k, v) }
        return o
    }
}
