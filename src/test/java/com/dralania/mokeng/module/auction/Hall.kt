package com.dralania.mokeng.module.auction

import android.app.Activity
import android.content.Intent
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.module.newversion.Trade
import com.dralania.mokeng.module.product.Goods
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the auction, card and studio tests add to Goods: screens the app starts by itself, dialogs, a running auction. */
object Hall {

    /** Drops the starts asked for so far, so that [next] sees only what comes after. */
    fun forget() { while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit }

    /** Starts the next activity the app asks for (of class [cls] when given), waiting for it; null when none comes. */
    fun next(cls: Class<*>? = null): Activity? {
        val i = nextIntent(cls) ?: return null
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(i.component!!.className) as Class<Activity>, i).setup().get()
    }

    /** The next start the app asks for (of class [cls] when given), waiting for it; null when none comes. */
    fun nextIntent(cls: Class<*>? = null): Intent? = Trade.nextIntent(cls)

    /** Taps the button reading [text] in the dialog shown last. */
    fun tapInDialog(text: String) = Trade.tapInDialog(text)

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
