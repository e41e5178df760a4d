/*
 * Keeps one OkHttp WebSocket open to the chat server inside a sticky Android service, logs in over
 * it, and passes server replies to the app through tagged EventBus posts and a local chat-record
 * table. A start command calls buildConnect, which moves currentStatus from -1 or 2 to 0 and opens
 * a socket. The socket's listener then sets status 1, clears the reconnect backoff and sends a
 * login command. A failure or close of the current socket goes to tryReconnect, which posts
 * buildConnect to the main looper after a delay that grows by 10 s per attempt, up to 2 minutes.
 * Outgoing text arrives as EventBus String events and goes through send, which writes only while
 * status is 1.
 */
package com.dralania.mokeng.app.socket

import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.PowerManager
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jess.arms.utils.DataHelper
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.utils.CommonUtils
import com.tencent.qcloud.ugckit.utils.NetworkUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber
import timber.log.Timber
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock

class WebSocketService : Service() {

    /**
     * The client and request are built once, on the first connect, and reused by every reconnect.
     * mWebSocket is replaced on each connect and compared in onClosed/onFailure to tell the
     * current socket from an old one.
     */
    private var mOkHttpClient: OkHttpClient? = null
    private var mRequest: Request? = null
    private var mWebSocket: WebSocket? = null

    //需要重连的次数
    private var reconnectCount = 0

    /**
     * Guards only the assignment of mWebSocket in initWebSocket.
     */
    private val mLock: ReentrantLock by lazy { ReentrantLock() }

    // 当前Socket的连接状态：已连接(1),连接中(0)，重连中(2)，断开连接(-1)
    @get:Synchronized
    @set:Synchronized
    var currentStatus = -1

    /**
     * Reconnect attempts run on the main thread through this handler, while listener callbacks
     * arrive on OkHttp threads.
     */
    private val wsMainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Null until onCreate runs; buildConnect and tryReconnect treat a null context as having no
     * network.
     */
    private var mContext: Context? = null

    /**
     * Created and acquired at most once per service instance and released in onDestroy.
     */
    private var wakeLock: PowerManager.WakeLock? = null//设置锁

    /**
     * Resolved from DaoManager's session on first use, which is the first message that reads or
     * writes chat records.
     */
    private val socketInfoDao: SocketInfoDao by lazy {
        DaoManager.getInstance().daoSession.socketInfoDao
    }

    /**
     * 申请设备电源锁
     */
    @SuppressLint("InvalidWakeLockTag")
    private fun acquireWakeLock() {

        // Later start commands find wakeLock already set and do nothing here.
        if (null == wakeLock) {
            val pm = this.getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE,
                "PostLocationService"
            )
            // 10 * 60 * 1000 = 600000 ms, so the system drops the lock after ten minutes even if
            // onDestroy never runs.
            wakeLock?.acquire(10 * 60 * 1000L)//分钟的倍数
        }
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // Registration lets the @Subscriber methods below receive tagged events; onDestroy undoes
        // it.
        EventBus.getDefault().register(this)
    }

    override fun onBind(intent: Intent): IBinder {
        throw UnsupportedOperationException("Not yet implemented")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // When the system restarts a sticky service, it redelivers a null intent. In that case no
        // connect is made, but the wake lock is still acquired.
        if (intent != null && ACTION_START == intent.action) {
            Timber.d("Received enable command")
            buildConnect()
        }
        acquireWakeLock()
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering before disconnect stops new send requests from arriving while the socket
        // is torn down.
        EventBus.getDefault().unregister(this)
        disconnect()
        // The timed acquire may already have lapsed, so release is called only while the lock is
        // still held.
        wakeLock?.let { if (it.isHeld) it.release() }
        wakeLock = null
    }

    /**
     * 判断socket是否连接
     */
    @Synchronized
    fun isWsConnected(): Boolean {
        return currentStatus == 1
    }

    /**
     * Synchronized on the same monitor as currentStatus and disconnect, so checking and setting
     * the status happens as one step. For example, status 2 (reconnect pending) becomes 0 and a
     * socket opens, while status 0 or 1 returns at once and prevents a second socket.
     */
    @Synchronized
    private fun buildConnect() {
        if (mContext == null || !NetworkUtil.isNetworkAvailable(mContext)) {
            currentStatus = -1
            return
        }
        when (currentStatus) {
            0, 1 -> return
            else -> {
                currentStatus = 0
                initWebSocket()
            }
        }
    }

    /**
     * 连接scoket
     */
    private fun initWebSocket() {
        Timber.d("connect " + WS)
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .pingInterval(15, TimeUnit.SECONDS)
                .build()
        }

        if (mRequest == null) {
            mRequest = Request.Builder()
                .url(System.getProperty("mokeng.wsurl", WS))
                .build()
        }

        // Cancels this client's queued and in-flight calls, including an earlier socket's
        // handshake, before a new socket is opened.
        mOkHttpClient?.dispatcher()?.cancelAll()

        try {
            mLock.lockInterruptibly()
            try {
                // newWebSocket returns at once; the connection result comes later through
                // WebSocketHandler callbacks.
                mWebSocket = mOkHttpClient?.newWebSocket(mRequest!!, WebSocketHandler())
            } finally {
                mLock.unlock()
            }
        } catch (e: InterruptedException) {
        }

    }

    /**
     * 尝试重连
     */
    private fun tryReconnect() {
        // With no network, nothing is scheduled. Only a later start command or login request
        // connects again.
        if (mContext == null || !NetworkUtil.isNetworkAvailable(mContext)) {
            currentStatus = -1
            Timber.e("[请您检查网络，未连接]")
            return
        }
        // Skips scheduling once the service is no longer running.
        if (!CommonUtils.isServiceAlive(mContext, WebSocketService::class.java.name)) {
            return
        }

        currentStatus = 2

        //设置下一次重连的时间点
        var delay = (RECONNECT_INTERVAL * reconnectCount).toLong()
        // delay = 10000 * reconnectCount: attempt 0 waits 0 ms and attempt 3 waits 30000 ms. From
        // count 12 (120000 ms) on, the delay stays at the 2-minute cap.
        if (delay > RECONNECT_MAX_TIME) {
            delay = RECONNECT_MAX_TIME
        }
        // Extra runnables queued by repeated calls are harmless, because buildConnect ignores any
        // that run while status is 0 or 1.
        wsMainHandler.postDelayed(reconnectRunnable, delay)
        Timber.e("reconnectCount[$reconnectCount]")
        // Only cancelReconnect resets the count, which happens on onOpen or disconnect.
        reconnectCount++
    }

    private val reconnectRunnable = Runnable {
        Timber.e("服务器重连接中...")
        buildConnect()
    }

    /**
     * 断开socket
     */
    @Synchronized
    private fun disconnect() {
        if (currentStatus == -1) {
            return
        }

        // Pending reconnects are removed first so a queued runnable cannot reopen the socket after
        // teardown.
        cancelReconnect()
        mOkHttpClient?.dispatcher()?.cancelAll()
        mWebSocket?.cancel()
        mWebSocket?.close(1000, null)
        // Clearing the field before the close callbacks arrive makes onClosed/onFailure see a
        // replaced socket and skip reconnecting.
        mWebSocket = null
        currentStatus = -1
    }

    /**
     * 取消重连
     */
    private fun cancelReconnect() {
        // Removes every pending post of this runnable.
        wsMainHandler.removeCallbacks(reconnectRunnable)
        reconnectCount = 0
    }

    /**
     * 发送消息
     */
    private fun send(msg: Any): Boolean {
        var isSend = false
        // When not connected, this returns false without scheduling a reconnect.
        if (mWebSocket != null && currentStatus == 1) {
            // OkHttp's send returns false when the socket is closing or its outgoing buffer is
            // full.
            isSend = when (msg) {
                is String -> mWebSocket!!.send(msg)
                is ByteString -> mWebSocket!!.send(msg)
                else -> false
            }
            //发送 Stringm ByteString 失败则socket重连
            if (!isSend) {
                // A refused write is treated as a dead connection and schedules a reconnect.
                tryReconnect()
            }
        }
        return isSend
    }

    /**
     * 订阅的方法, 该方法会在发布者发布了java.lang.String类型的事件后被执行
     */
    @Subscriber(tag = "TAG_MoLi_Chat_Request_Login")
    fun requestMessageOrLogin(message: String) {
        Timber.d("发送消息：$message")
        if (currentStatus == 1) {
            send(message)
        } else {
            // Here the message is dropped and a fresh connection is started; onOpen then sends the
            // stored login. disconnect first clears a pending reconnect or half-open socket so
            // that buildConnect starts from -1.
            disconnect()
            buildConnect()
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Request")
    fun requestMessage(message: String) {
        Timber.d("发送消息：$message")
        // Unlike the login tag, nothing is retried or reconnected when the socket is down.
        send(message)
    }

    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // LinkedHashMap keeps the order of the put calls, so Gson writes
        // {"command":"login","token":…,"ver":"1.2.3"}. This is sent only while status is 1.
        if (event.isSuccess && !TextUtils.isEmpty(event.getUserInfo().ryToken)) {

            val map = LinkedHashMap<String, Any>().apply {
                put("command", "login")
                put("token", event.getUserInfo().ryToken)
                put("ver", "1.2.3")
            }.let {
                Gson().toJson(it).run {
                    send(this)
                }
            }
        }
    }

    /**
     * An inner class, so the callbacks can read and set the service's socket and status.
     */
    private inner class WebSocketHandler : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Timber.d("onOpen")
            // Status must be 1 before the login below, because send writes only while connected.
            currentStatus = 1
            // onOpen can run before newWebSocket returns and assigns the field, so the socket is
            // stored here too.
            this@WebSocketService.mWebSocket = webSocket
            cancelReconnect()

            val map = LinkedHashMap<String, Any>().apply {
                put("command", "login")
                // Uses the token of the stored user info, or an empty string when none is stored.
                put("token", (DataHelper.getDeviceData(
                    this@WebSocketService,
                    "SP_UserInfo"
                ) as UserInfo?)?.ryToken ?: "")
                put("ver", "1.2.3")
            }.let {
                Gson().toJson(it).run {
                    send(this)
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Timber.d("接收消息：$text")
            try {
                val gson = Gson()
                val msgData = gson.fromJson(text, JsonObject::class.java)

                // Replies carry success, err, command and msg. Any success value other than the
                // string "200" shows err as a toast and stops. A missing field throws and is
                // caught below.
                if ("200" != msgData["success"].asString) {
                    CommonUtils.makeText(mContext, msgData["err"].asString)
                    return
                }

                when (msgData["command"].asString) {
                    //登录成功
                    "login" -> {
                        // Stores the admin field of the login reply as an integer preference.
                        DataHelper.setIntergerSF(
                            mContext,
                            "SP_MoLi_Chat_Permission",
                            gson.fromJson(msgData["msg"], JsonObject::class.java)["admin"].asInt
                        )

                        // A state of 1 in the login reply triggers a join of group 1, and the
                        // reply to that join requests the history.
                        if (gson.fromJson(msgData["msg"], JsonObject::class.java)["state"].asInt == 1) {
                            LinkedHashMap<String, Any>().apply {
                                put("command", "im.join.group")
                                put("groupId", 1)
                            }.let {
                                Gson().toJson(it).run {
                                    send(this)
                                }
                            }
                        }

                        EventBus.getDefault()
                            .post(SocketLoginSuccess(), "TAG_MoLi_Chat_Receive")
                    }
                    //单条消息广播
                    "im.send.group" -> {
                        val chatRecords =
                            gson.fromJson(msgData["msg"], SocketSingle::class.java).chatRecords
                        // Each broadcast record is saved locally before being passed to listeners.
                        socketInfoDao.insert(chatRecords)
                        EventBus.getDefault().post(chatRecords, "TAG_MoLi_Chat_Receive")
                    }
                    //多条消息
                    "im.message.group" -> {
                        val chatRecords =
                            gson.fromJson(msgData["msg"], SocketMultiple::class.java).chatRecords
                        // Reverses the batch in place before it is stored.
                        chatRecords.reverse()


                        // Deletes all stored records of the room of the first element after
                        // reversal, then inserts the batch, so that room's cache becomes exactly
                        // this batch.
                        val socketInfos = socketInfoDao.queryBuilder()
                            .where(
                                SocketInfoDao.Properties.ChatRoomId.eq(
                                    chatRecords[0].chatRoomId
                                )
                            )
                            .build().list()
                        socketInfoDao.deleteInTx(socketInfos)
                        socketInfoDao.insertInTx(chatRecords)

                        // The empty payload only signals that channel lists should refresh.
                        EventBus.getDefault().post("", "updateChatChannelList")
                    }
                    "im.group.top" -> {
                        // chatRecords may be an array or a single object, so the payload is parsed
                        // as SocketMultiple or SocketSingle.
                        if (gson.fromJson(msgData["msg"], JsonObject::class.java)["chatRecords"].isJsonArray) {
                            EventBus.getDefault().post(
                                gson.fromJson(msgData["msg"], SocketMultiple::class.java).chatRecords,
                                "TAG_MoLi_Chat_Receive_Packet"
                            )
                        } else {
                            EventBus.getDefault().post(
                                gson.fromJson(msgData["msg"], SocketSingle::class.java).chatRecords,
                                "TAG_MoLi_Chat_Receive_Packet"
                            )
                        }
                    }
                    //消息撤回
                    "im.message.revoke" -> {
                        EventBus.getDefault().post(
                            gson.fromJson(msgData["msg"], SocketRevoke::class.java),
                            "TAG_MoLi_Chat_Receive"
                        )
                    }
                    //初次加入房间
                    "im.join.group" -> {
                        // After a join, history is requested for groups 1 and 2 and, if stored,
                        // the user's union id. Each reply comes back as "im.message.group".
                        LinkedHashMap<String, Any>().apply {
                            put("command", "im.message.group")
                            put("groupId", 1)
                        }.let {
                            Gson().toJson(it).run {
                                send(this)
                            }
                        }

                        LinkedHashMap<String, Any>().apply {
                            put("command", "im.message.group")
                            put("groupId", 2)
                        }.let {
                            Gson().toJson(it).run {
                                send(this)
                            }
                        }

                        (DataHelper.getDeviceData(
                            this@WebSocketService,
                            "SP_UserInfo"
                        ) as UserInfo?)?.let { userInfo ->
                            userInfo.union?.let { allianceInfo ->
                                allianceInfo.id?.let { id ->
                                    LinkedHashMap<String, Any>().apply {
                                        put("command", "im.message.group")
                                        put("groupId", id)
                                    }.let {
                                        Gson().toJson(it).run {
                                            send(this)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //呼叫
                    "im.push.call" -> {
                        EventBus.getDefault().post(
                            gson.fromJson(msgData["msg"], SocketCall::class.java),
                            "TAG_MoLi_Chat_Receive_Call"
                        )
                    }
                }
            } catch (e: Exception) {
                // A parse or database error drops only this message; the connection stays open.
                e.printStackTrace()
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Replies to a server-started close with code 1000 to complete the close handshake,
            // after which onClosed follows.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Timber.d("onClosed")
            synchronized(this@WebSocketService) {
                if (webSocket !== mWebSocket) return
            }
            // tryReconnect sets status 2, so buildConnect later passes its 0/1 check and opens a
            // new socket.
            tryReconnect()
        }

        /**
         * Failures and a close of the current socket schedule a reconnect; callbacks from a replaced socket are ignored.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            Timber.d("onFailure" + " " + t.message)
            synchronized(this@WebSocketService) {
                // Because disconnect nulls mWebSocket before cancelling, failures caused by its
                // own cancel return here.
                if (webSocket !== mWebSocket) return
            }
            tryReconnect()
        }
    }

    companion object {

        private const val WS = "wss://socket.chatapp.example/im"

        private const val WS_TEST = "wss://testsocket.chatapp.example/im"

        /**
         * Only intents carrying this action make onStartCommand connect.
         */
        private const val ACTION_START = "com.yieldnull.alioss.OssService.action.ENABLE"

        private const val RECONNECT_INTERVAL = 10 * 1000     //重连自增步长

        private const val RECONNECT_MAX_TIME: Long = 2 * 60 * 1000   //最大重连间隔

        /**
         * 启动服务
         */
        fun startService(context: Context) {
            // Starts only when the service is not already running and stored user info exists.
            if (!CommonUtils.isServiceAlive(context, WebSocketService::class.java.name) && DataHelper.getDeviceData<Any>(
                    context, "SP_UserInfo"
                ) != null
            ) {
                val intent = Intent(context, WebSocketService::class.java)
                intent.action = ACTION_START
                context.startService(intent)
            }
        }

        /**
         * 停止服务
         */
        fun stopService(context: Context) {
            val intent = Intent(context, WebSocketService::class.java)
            // Stopping runs onDestroy, which disconnects and releases the wake lock.
            context.stopService(intent)
        }
    }

}
