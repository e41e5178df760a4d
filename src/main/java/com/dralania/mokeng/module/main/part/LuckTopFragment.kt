/*
 * Shows a strip of chat messages from chat room 1 above two rank entries that open ranking pages.
 * Each resume starts the switcher and the WebSocketService, then loads the stored messages for
 * room 1 from the local database. Event-bus handlers keep the strip current: a login or a
 * channel-list update fills it only while it is still empty, and each live message for room "1" is
 * appended to it. Playback is started in onResume and stopped in onPause.
 */
package com.dralania.mokeng.module.main.part

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.mvp.IPresenter
import com.luck.picture.lib.tools.DoubleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportFragment
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.event.LoginEvent
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.MKChatRoomActivity
import kotlinx.android.synthetic.main.tangram_horizontal_lucktop_fragment.*
import org.simple.eventbus.Subscriber

class LuckTopFragment : MySupportFragment<IPresenter>() {

    /**
     * The DAO is looked up on first use, so the database is touched only when messages are first
     * loaded.
     */
    private val socketInfoDao by lazy { DaoManager.getInstance().daoSession.socketInfoDao }

    override fun initView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tangram_horizontal_lucktop_fragment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view)
        textSwitcherView.setOnClickListener {
            MKChatRoomActivity.startChatRoom(mContext, true)
        }
        lucktop_rank2.setOnClickListener {
            // Taps that come within 1500 ms of the previous one are ignored, so the rank page is
            // not opened twice.
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            ARouter.getInstance().build("/PAGE/rank/moli")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        lucktop_rank1.setOnClickListener {
            if (DoubleUtils.isFastDoubleClick(1500)) return@setOnClickListener
            ARouter.getInstance().build("/PAGE/rank/moli1")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
    }

    override fun onResume() {
        super.onResume()
        textSwitcherView.startPlay()
        // Runs on every resume, so messages stored while the fragment was paused are reloaded.
        initSwitchMessage()
    }

    override fun onPause() {
        super.onPause()
        textSwitcherView.stopPlay()
    }

    private fun initSwitchMessage() {
        activity?.let { WebSocketService.startService(it) }
        //查本地数据库
        val daoList = socketInfoDao.queryBuilder()
            .where(SocketInfoDao.Properties.ChatRoomId.eq(1))
            .build().list()
        // The strip is made visible only when stored rows exist, so with an empty table it keeps
        // its current visibility.
        if (daoList != null && daoList.isNotEmpty()) {
            textSwitcherLayout.visibility = View.VISIBLE
            textSwitcherView.setData(daoList)
        }
    }

    @Subscriber(tag = "TAG_Login")
    fun loginEvent(event: LoginEvent) {
        // Starts the socket service after login only when no messages have arrived yet.
        if (textSwitcherView.isEmpty()) {
            activity?.let { WebSocketService.startService(it) }
        }
    }

    @Subscriber(tag = "updateChatChannelList")
    fun chatChannelListUpdate(event: String) {
        if (textSwitcherView.isEmpty()) {
            initSwitchMessage()
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        // Only messages for chat room "1" are shown, and they are added one by one without
        // querying the database.
        if (singleMessage.chatRoomId == "1") {
            textSwitcherLayout.visibility = View.VISIBLE
            textSwitcherView.addData(singleMessage)
        }
    }

    companion object {
        fun newInstance(): LuckTopFragment {
            return LuckTopFragment()
        }
    }
}
