package com.dralania.mokeng.app.socket

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.dralania.mokeng.AppRun
import com.dralania.mokeng.BackendTest
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.module.login.Screens.login
import com.dralania.mokeng.module.login.Screens.opened
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/** The MoLi chat: the socket service logs in on the stand-in's websocket, sends a message and keeps what comes back. */
@RunWith(RobolectricTestRunner::class)
class ChatSocketTest : BackendTest() {

    class Listener {
        var loggedIn = false
        @Subscriber(tag = "TAG_MoLi_Chat_Receive")
        fun onLogin(event: SocketLoginSuccess) { loggedIn = true }
    }

    @Test
    fun chatMessageGoesThroughTheSocketAndIsStored() {
        val main = login("13600001111")
        val listener = Listener().also { EventBus.getDefault().register(it) }
        WebSocketService.startService(main)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = generateSequence { app.nextStartedService }.first { it.component?.className == WebSocketService::class.java.name }
        val service = Robolectric.buildService(WebSocketService::class.java, intent).create().startCommand(0, 1)
        assertTrue("logged in on the socket", AppRun.waitUntil { listener.loggedIn })
        EventBus.getDefault().unregister(listener)

        MKChatRoomActivity.startChatRoom(main)
        val room = opened(MKChatRoomActivity::class.java)!!
        val edit = room.findViewById<EditText>(R.id.moli_chat_room_edit)
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("尚未输入内容", ShadowToast.getTextOfLatestToast())
        edit.setText("有人出机动战士吗")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)

        assertTrue("shown: ${AppRun.texts(room)}", AppRun.waitUntil { AppRun.texts(room).contains("有人出机动战士吗") })
        // stored by the socket service, on its own thread, as the room's history and the message come in
        fun stored() = DaoManager.getInstance().daoSession.socketInfoDao.queryBuilder()
            .where(SocketInfoDao.Properties.ChatRoomId.eq("1")).list().count { it.message == "有人出机动战士吗" }
        AppRun.waitUntil { stored() == 1 }
        assertEquals(1, stored())
        service.destroy()
    }
}
