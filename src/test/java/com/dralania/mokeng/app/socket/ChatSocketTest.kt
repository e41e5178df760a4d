/*
 * Runs the app's WebSocketService under Robolectric against the backend's chat socket and checks
 * login, sending, storing, reconnecting and the wake lock. Robolectric records a started service
 * instead of running it, so each test takes the intent from the app's started-service queue and
 * builds the service itself with create and startCommand. Socket logins are seen through Listener,
 * which is registered on the app's EventBus before the service starts and unregistered once it has
 * been read. Each test destroys the service it built.
 */
package com.dralania.mokeng.app.socket

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/** The MoLi chat: the socket service logs in on the stand-in's websocket, sends a message and keeps what comes back. */
@RunWith(RobolectricTestRunner::class)
class ChatSocketTest : BackendTest() {

    /**
     * Counts SocketLoginSuccess events posted under the chat-receive tag: loggedIn serves the
     * first test, and logins lets the second test see a second login after the reconnect.
     */
    class Listener {
        var loggedIn = false
        var logins = 0
        @Subscriber(tag = "TAG_MoLi_Chat_Receive")
        fun onLogin(event: SocketLoginSuccess) { loggedIn = true; logins++ }
    }

    @Test
    fun chatMessageGoesThroughTheSocketAndIsStored() {
        val main = login("13600001111")
        // Registered before the service starts, so the first login event cannot pass unseen.
        val listener = Listener().also { EventBus.getDefault().register(it) }
        WebSocketService.startService(main)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Each nextStartedService call takes one recorded start. The sequence skips other services
        // until it reaches WebSocketService; if the queue runs out first, first throws.
        val intent = generateSequence { app.nextStartedService }.first { it.component?.className == WebSocketService::class.java.name }
        // Flags 0 and startId 1, as for a first start; the controller is kept so the service can
        // be destroyed at the end.
        val service = Robolectric.buildService(WebSocketService::class.java, intent).create().startCommand(0, 1)
        assertTrue("logged in on the socket", AppRun.waitUntil { listener.loggedIn })
        EventBus.getDefault().unregister(listener)

        MKChatRoomActivity.startChatRoom(main)
        val room = opened(MKChatRoomActivity::class.java)!!
        val edit = room.findViewById<EditText>(R.id.moli_chat_room_edit)
        // Sent with the box still empty: the only effect is the prompt toast checked next.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)
        assertEquals("尚未输入内容", ShadowToast.getTextOfLatestToast())
        edit.setText("有人出机动战士吗")
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND)

        assertTrue("shown: ${AppRun.texts(room)}", AppRun.waitUntil { AppRun.texts(room).contains("有人出机动战士吗") })
        // stored by the socket service, on its own thread, as the room's history and the message come in
        fun stored() = DaoManager.getInstance().daoSession.socketInfoDao.queryBuilder()
            .where(SocketInfoDao.Properties.ChatRoomId.eq("1")).list().count { it.message == "有人出机动战士吗" }
        // The wait's result is not asserted; the next line requires exactly one row, so a message
        // stored twice fails as surely as one not stored.
        AppRun.waitUntil { stored() == 1 }
        assertEquals(1, stored())
        service.destroy()
    }

    /** The server closes the chat socket (as on a restart): the service connects and logs in again; stopped, it lets the
     *  device sleep (its wake lock is released). */
    @Test
    fun socketClosedByTheServerConnectsAgainAndStopReleasesTheWakeLock() {
        val main = login("13600001111")
        val listener = Listener().also { EventBus.getDefault().register(it) }
        WebSocketService.startService(main)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val intent = generateSequence { app.nextStartedService }.first { it.component?.className == WebSocketService::class.java.name }
        val running = Robolectric.buildService(WebSocketService::class.java, intent).create().startCommand(0, 1)
        // the system lists the service as running, as it does a started one
        shadowOf(main.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(main, WebSocketService::class.java) }))
        // The test waits on the count being 1, not on loggedIn, because the count must then move
        // from 1 to 2 for the reconnect to show.
        assertTrue("logged in on the socket", AppRun.waitUntil { listener.logins == 1 })

        // ChatSocket's OPEN list and socket field are not public, so they are read by reflection.
        val chat = Class.forName("stubs.server.BackendServer\$ChatSocket")
        val open = chat.getDeclaredField("OPEN").apply { isAccessible = true }.get(null) as List<*>
        val socket = chat.getDeclaredField("socket").apply { isAccessible = true }
        // toList walks a copy, so the loop is unaffected if closing changes OPEN; 1001 is the
        // WebSocket going-away code.
        open.toList().forEach { (socket.get(it) as okhttp3.WebSocket).close(1001, "restart") }
        assertTrue("logged in again: ${listener.logins}", AppRun.waitUntil { listener.logins == 2 })
        EventBus.getDefault().unregister(listener)

        running.destroy()
        // getLatestWakeLock is the last wake lock created; once the service is destroyed it must
        // no longer be held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld)
    }
}
