/*
 * Exercises the chat room's diamond red packets and its luck pool against the stub backend. Each
 * test seeds diamonds or a packet, logs in, and opens the room with
 * MKChatRoomActivity.startChatRoom. It then follows the pages and dialogs the room starts, and
 * reads the backend's users, redPackets and moliLucky records to see what was charged or stored.
 * One test runs WebSocketService alongside the room while it checks the strip of other users'
 * packets.
 */
package com.dralania.mokeng.module.newversion

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.product.Goods
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The chat room's red packets of diamonds (/PAGE/mokeng/chat/room/redpacket, from the room's packet button). */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest : BackendTest() {

    @Test
    fun redPacketTakesTheDiamondsItShares() {
        Trade.login("n5h")
        // Set before launch, so the packet page reads a balance of 100, which the wait below looks
        // for.
        BackendServer.find("users", "id", "n5h").addProperty("diamond", 100)
        val main = AppRun.launch()
        MKChatRoomActivity.startChatRoom(main)
        val room = AppRun.next(MKChatRoomActivity::class.java)!!
        room.findViewById<View>(R.id.moli_chat_room_red_packet).performClick()
        val page = AppRun.next(MKChatRoomRedPacketActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(page).contains("100") })

        val count = page.findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
        // 500 is more than the 100 held, so the submit is refused with 钻石不足 and the page stays
        // open for another try.
        count.setText("500")
        page.findViewById<View>(R.id.moli_chat_room_red_packet_submit).performClick()
        assertTrue("more than one has: refused", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "钻石不足" })
        assertFalse(page.isFinishing)

        // 30 fits the balance: the page finishes, one packet is stored, and 100 - 30 leaves 70
        // diamonds. The stored num is 10, although only the amount was typed.
        count.setText("30")
        page.findViewById<View>(R.id.moli_chat_room_red_packet_submit).performClick()
        assertTrue(AppRun.waitUntil { page.isFinishing })
        val packet = Trade.owned("redPackets", "n5h").single()
        assertEquals(10, packet["num"].asInt)
        assertEquals("the MoLi room", 0, packet["type"].asInt)
        assertEquals(70.0, BackendServer.find("users", "id", "n5h")["diamond"].asDouble, 0.001)
    }

    @Test
    fun anOverlongAmountIsCutToSevenDigitsKeepingItsDecimals() {
        Trade.login("n5k")
        val main = AppRun.launch()
        MKChatRoomActivity.startChatRoom(main)
        AppRun.next(MKChatRoomActivity::class.java)!!.findViewById<View>(R.id.moli_chat_room_red_packet).performClick()
        val count = AppRun.next(MKChatRoomRedPacketActivity::class.java)!!.findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
        // The integer part 12345678 is cut to its first seven digits, 1234567, and the .25 is
        // kept.
        count.setText("12345678.25")
        assertEquals("1234567.25", count.text.toString())
    }

    @Test
    fun anothersPacketShowsInTheStripAndIsGrabbedOnceWithTheRoomsLuckShown() {
        // Another user's packet holds 10 diamonds in 2 shares with no takers, so one grab should
        // pay 5.
        Goods.add("redPackets", """{"id":"P5j","userId":"u5z","userName":"发包人","userAvatar":"","type":0,"diamond":10,"left":10,
            "num":2,"leftNum":2,"takers":[],"createTime":1}""")
        val main = login("13600005151")
        // Robolectric records started services without running them. So the intent is taken from
        // the shadow application's queue, and the service is built and started by hand.
        // generateSequence stops at the first null, so first throws if no WebSocketService intent
        // was queued.
        WebSocketService.startService(main)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = generateSequence { app.nextStartedService }.first { it.component?.className == WebSocketService::class.java.name }
        val service = Robolectric.buildService(WebSocketService::class.java, intent).create().startCommand(0, 1)
        MKChatRoomActivity.startChatRoom(main)
        val room = AppRun.next(MKChatRoomActivity::class.java)!!
        assertTrue("the room's luck pool: ${AppRun.texts(room)}",
            AppRun.waitUntil { room.findViewById<TextView>(R.id.moli_header_luck_value).let { it.isShown && it.text == "0" } })
        assertTrue("the packet strip: ${AppRun.texts(room)}", AppRun.waitUntil { AppRun.texts(room).contains("发包人的钻石红包") })

        room.findViewById<View>(R.id.textSwitcherView).performClick()
        val me = BackendServer.find("users", "mobile", "13600005151")
        // 10 diamonds over 2 shares is 5 each. The ?. allows for the user record having no diamond
        // field until the grab.
        assertTrue(AppRun.waitUntil { me["diamond"]?.asDouble == 5.0 })
        assertFalse("the emptied strip is hidden", room.findViewById<View>(R.id.textSwitcherView).isShown)
        // single() also checks that the packet was taken once, with exactly one taker.
        assertEquals(me["id"].asString, BackendServer.find("redPackets", "id", "P5j")["takers"].asJsonArray.single().asString)
        // Destroyed here so that the hand-started service does not outlive the test.
        service.destroy()
    }

    @Test
    fun callingTheLuckPoolTakesDiamondsOrOffersARecharge() {
        Trade.login("n5m")
        val main = AppRun.launch()
        MKChatRoomActivity.startChatRoom(main)
        val room = AppRun.next(MKChatRoomActivity::class.java)!!
        val header = room.findViewById<View>(R.id.moli_header_luck)
        // the header shows, and opens the pool, once the room's luck has come in, its value shown
        assertTrue(AppRun.waitUntil { header.isShown && room.findViewById<TextView>(R.id.moli_header_luck_value).text == "0" })
        // n5m has no diamonds yet, so the 10-diamond call has to offer a recharge instead of
        // charging.
        header.performClick()
        callTen()
        assertTrue("no diamonds: the recharge is offered",
            AppRun.dialog { AppRun.texts(it).contains(room.getString(R.string.insufficient_diamond)) } != null)

        // Now 30 diamonds: one call costs 10, which leaves 20, and the pool's luckValue goes from
        // 0 to 10.
        BackendServer.find("users", "id", "n5m").addProperty("diamond", 30)
        header.performClick()
        callTen()
        assertTrue(AppRun.waitUntil { BackendServer.find("users", "id", "n5m")["diamond"].asDouble == 20.0 })
        // handle(null) reads the stub's moliLucky state directly, not through the app.
        assertEquals("10", (BackendServer.obj("moliLucky").handle(null) as com.google.gson.JsonObject)["luckValue"].asString)
    }

    /** Taps the lucky dialog's 10-diamond call once; the call goes out when the combo ends. */
    private fun callTen() {
        // The dialog is found by its visible 10-diamond button; the !! below fails the test if no
        // such dialog opened.
        val lucky = AppRun.dialog { it.findViewById<View>(R.id.lucky_btn_two)?.isShown == true }
        lucky!!.findViewById<View>(R.id.lucky_btn_two).performClick()
    }
}
