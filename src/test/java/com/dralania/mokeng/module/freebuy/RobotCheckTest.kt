package com.dralania.mokeng.module.freebuy

import android.os.Looper
import android.widget.FrameLayout
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.event.RobotCheckEvent
import com.dralania.mokeng.module.product.Goods
import com.ishumei.sdk.captcha.SmCaptchaWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import java.time.Duration

/** The robot check before a logged-in user's order (/PAGE/shumei): the first check in an hour passes at once, the next one
 *  within the hour asks for the captcha (whose stand-in never passes) and reports nothing. */
@RunWith(RobolectricTestRunner::class)
class RobotCheckTest : BackendTest() {

    class Results { val seen = mutableListOf<Boolean>(); @Subscriber fun on(e: RobotCheckEvent) { seen += e.success } }

    @Test
    fun secondCheckWithinTheHourAsksForTheCaptcha() {
        Goods.login("rb1")
        val results = Results().also { EventBus.getDefault().register(it) }
        val main = AppRun.launch()
        val first = AppRun.open(main, "/PAGE/shumei")!!
        assertTrue(first.isFinishing)
        assertTrue(AppRun.waitUntil { results.seen == listOf(true) })

        val second = AppRun.open(main, "/PAGE/shumei")!!
        assertFalse(second.isFinishing)
        assertTrue(second.findViewById<FrameLayout>(R.id.captcha_container).getChildAt(0) is SmCaptchaWebView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf(true), results.seen)
        EventBus.getDefault().unregister(results)
    }
}
