package com.dralania.mokeng.module.trading

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** What the market tests do at the own-item screen (/PAGE/trading/chujia) that bids and publishing open for a result. */
object Market {

    /** Taps [button] on [from], starts the own-item screen it opens for a result, with the first item picked;
     *  answers it and the request code. */
    fun pickFirstItem(from: Activity, button: Int): Pair<Activity, Int> {
        while (shadowOf(from).nextStartedActivityForResult != null) Unit
        from.findViewById<android.view.View>(button).performClick()
        var request: ShadowActivity.IntentForResult? = null
        assertTrue("the item screen opens", AppRun.waitUntil { request = shadowOf(from).nextStartedActivityForResult; request != null })
        val pick = Robolectric.buildActivity(TradingMyProductActivity::class.java, request!!.intent).setup().get()
        var items: RecyclerView? = null
        assertTrue("my items load", AppRun.waitUntil { items = pick.findViewById(R.id.recyclerView); (items?.childCount ?: 0) > 0 })
        assertTrue(AppRun.stripTitles(pick.window.decorView).let { it.keys == setOf("赏柜") && it.values.all { c -> c >= 3 } })
        items!!.getChildAt(0).performClick()
        return pick to request!!.requestCode
    }

    /** Brings the finished [pick]'s result back to [to]. */
    fun back(pick: Activity, to: Activity) {
        assertTrue(pick.isFinishing)
        shadowOf(to).receiveResult(pick.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
    }
}
