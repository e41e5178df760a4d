package com.dralania.mokeng.module.newversion

import android.view.View
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.server.BackendServer

/** The chat room's red packets of diamonds (/PAGE/mokeng/chat/room/redpacket, from the room's packet button). */
@RunWith(RobolectricTestRunner::class)
class ChatRoomTest : BackendTest() {

    @Test
    fun redPacketTakesTheDiamondsItShares() {
        Trade.login("n5h")
        BackendServer.find("users", "id", "n5h").addProperty("diamond", 100)
        val main = AppRun.launch()
        MKChatRoomActivity.startChatRoom(main)
        val room = AppRun.next(MKChatRoomActivity::class.java)!!
        room.findViewById<View>(R.id.moli_chat_room_red_packet).performClick()
        val page = AppRun.next(MKChatRoomRedPacketActivity::class.java)!!
        assertTrue(AppRun.waitUntil { AppRun.texts(page).contains("100") })

        val count = page.findViewById<EditText>(R.id.moli_chat_room_red_packet_count)
        count.setText("500")
        page.findViewById<View>(R.id.moli_chat_room_red_packet_submit).performClick()
        assertTrue("more than one has: refused", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "钻石不足" })
        assertFalse(page.isFinishing)

        count.setText("30")
        page.findViewById<View>(R.id.moli_chat_room_red_packet_submit).performClick()
        assertTrue(AppRun.waitUntil { page.isFinishing })
        val packet = Trade.owned("redPackets", "n5h").single()
        assertEquals(10, packet["num"].asInt)
        assertEquals("the MoLi room", 0, packet["type"].asInt)
        assertEquals(70.0, BackendServer.find("users", "id", "n5h")["diamond"].asDouble, 0.001)
    }
}
