/*
 * Chat-room screen with three tabs: position 1 is the Moli room, 2 the whole-server room and 3 the
 * user's alliance room. startChatRoom posts history requests and routes here, and the generated
 * injector fills jumpLuckyList and position before initData runs. initData wires the views and
 * then calls updatePosition, which loads stored messages for the tab from the local DAO. Outgoing
 * commands are JSON maps posted on the "TAG_MoLi_Chat_Request" EventBus tag. Incoming messages,
 * red packets, revokes and calls arrive through the @Subscriber methods and are filtered by
 * isCurrentChannel. The shared position field decides every group id, and for tab 3 the group id
 * is the user's union id.
 */
package com.dralania.mokeng.module.newversion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.jess.arms.integration.cache.IntelligentCache
import com.jess.arms.integration.lifecycle.Lifecycleable
import com.jess.arms.mvp.IPresenter
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.DataHelper
import com.jess.arms.utils.RxLifecycleUtils
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.dao.DaoManager
import com.dralania.mokeng.app.dao.SocketInfoDao
import com.dralania.mokeng.app.data.api.service.ProductService
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiLuckyInfo
import com.dralania.mokeng.app.data.entity.newversion.MoLiRedPacked
import com.dralania.mokeng.app.event.AllianceCreateSuccess
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.socket.SocketCall
import com.dralania.mokeng.app.socket.SocketInfo
import com.dralania.mokeng.app.socket.SocketRevoke
import com.dralania.mokeng.app.socket.WebSocketService
import com.dralania.mokeng.app.utils.InputMethodUtils
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.newversion.adapter.MoLiChatAdapter
import com.trello.rxlifecycle2.android.ActivityEvent
import com.zbc.mwkdialog.MenuDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.moli_activity_chat_room.*
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import org.dync.giftlibrary.widget.CustormAnim
import org.dync.giftlibrary.widget.GiftModel
import org.dync.giftlibrary.GiftControl
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 魔力，盟友，全服聊天室
 */
@Route(path = "/PAGE/mokeng/chat/room")
class MKChatRoomActivity : MySupportActivity<IPresenter>(), BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Cached user read in initData and reread after an alliance is created; its union decides
     * whether tab 3 can be used.
     */
    private var userInfo: UserInfo? = null
    /**
     * When true, the back button opens the lucky page before this screen finishes.
     */
    @JvmField
    var jumpLuckyList: Boolean = false

    /**
     * Current tab (1, 2 or 3); it is changed only by the tab clicks and is read by every request
     * and by the channel filter.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    @JvmField
    var position: Int = 1

    private val mAdapter: MoLiChatAdapter by lazy { MoLiChatAdapter(arrayListOf()) }

    private val gson: Gson by lazy { Gson() }

    private val mGiftControl: GiftControl by lazy { GiftControl(activity) }

    /**
     * Local store of received socket messages; updatePosition queries it by ChatRoomId to restore
     * a tab's history.
     */
    private val socketInfoDao: SocketInfoDao by lazy { DaoManager.getInstance().daoSession.socketInfoDao }

    companion object {
        /**
         * @param position 1:魔力聊天 2:全服聊天 3:盟友聊天
         *
         */
        fun startChatRoom(context: Context, jumpLuckyList: Boolean = false, position: Int = 1) {
            // Before navigating, it asks for the group 1, group 2 and (if the user has one) union
            // history, so the socket layer can respond while the screen opens.
            val gson = Gson()
            EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.message.group", "groupId" to 1)), "TAG_MoLi_Chat_Request")
            EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.message.group", "groupId" to 2)), "TAG_MoLi_Chat_Request")
            val userInfo = ArmsUtils.obtainAppComponentFromContext(context).extras()[IntelligentCache.getKeyOfKeep("UserInfo")] as UserInfo?
            userInfo?.union?.id?.let {
                EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.message.group", "groupId" to it)), "TAG_MoLi_Chat_Request")
            }

            // These two extras are read back by MKChatRoomActivity$$ARouter$$Autowired; the login
            // callback lets navigation be diverted when login is required.
            ARouter.getInstance().build("/PAGE/mokeng/chat/room")
                .withBoolean("KEY_BOOLEAN", jumpLuckyList)
                .withInt("KEY_POSITION", position)
                .navigation(context, LoginNavigationCallbackImpl())
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        header_left.setOnClickListener {
            if (jumpLuckyList) {
                ARouter.getInstance().build("/PAGE/mokeng/lucky").navigation()
            }
            finish()
        }
        moli_chat_room_red_packet.setOnClickListener {
            // Maps the tab to the red-packet page's type, e.g. position 3 gives type 1, position 2
            // gives 2 and position 1 gives 0; the union id is sent as "" when the user has none.
            val type = when (position) {
                2 -> 2
                3 -> 1
                else -> 0
            }
            ARouter.getInstance().build("/PAGE/mokeng/chat/room/redpacket")
                .withInt("KEY_TYPE", type)
                .withString("KEY_ID", userInfo?.union?.id ?: "")
                .navigation(activity, LoginNavigationCallbackImpl())
        }
        // The empty view is shown only on tab 3 without an alliance, so tapping it leads to the
        // alliance area page.
        moli_chat_room_recyclerView_empty.setOnClickListener {
            ARouter.getInstance().build("/PAGE/game/alliance/area")
                .navigation(activity, LoginNavigationCallbackImpl())
        }

        // Each tab click refreshes only when the tab actually changes, which avoids reloading
        // history and resending the top request.
        chat_room_moli.setOnClickListener {
            if (position != 1) {
                position = 1
                updatePosition()
            }

        }
        chat_room_alliance.setOnClickListener {
            if (position != 3) {
                position = 3
                updatePosition()
            }

        }
        chat_room_global.setOnClickListener {
            if (position != 2) {
                position = 2
                updatePosition()
            }

        }

        moli_chat_room_recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.bindToRecyclerView(moli_chat_room_recyclerView)
        mAdapter.userInfo = userInfo
        mAdapter.onItemChildClickListener = this
        mAdapter.onItemChildLongClickListener = this
        // Empty input only shows a toast. Otherwise the group id is the union id on tab 3, or "3"
        // without a union, e.g. tab 2 sends toGroupId 2 as a number and tab 3 with union "u7"
        // sends "u7" as a string. Returning false leaves the editor action unconsumed.
        moli_chat_room_edit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                val msg = moli_chat_room_edit.text.toString()
                if (msg.isEmpty()) {
                    showToast(this, "尚未输入内容")
                } else {
                    EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.send.group", "message" to msg).let { if (position == 3) it.plus("toGroupId" to (userInfo?.union?.id ?: "3")) else it.plus("toGroupId" to position) }), "TAG_MoLi_Chat_Request")
                }
            }
            false
        }
        textSwitcherView.setSwitcherLayout(R.layout.item_switcher_view2)
        // A tap removes the packet currently shown, hides the strip when removeItem returns true,
        // then fetches that packet and shows it in the crystal dialog.
        textSwitcherView.setOnClickListener {
            textSwitcherView.getCurrentItem()?.id?.let {
                textSwitcherViewLayout.visibility = if (textSwitcherView.removeItem(it)) View.GONE else View.VISIBLE
                repositoryManager.obtainRetrofitService(ProductService::class.java).moLiPacketGet(it)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { response ->
                        response.result
                    }.compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<ActivityEvent>)).subscribe(object : ProgressSubscriber<MoLiRedPacked>(activity, errorHandler) {
                        override fun onNext(t: MoLiRedPacked) {
                            super.onNext(t)
                            MKChatRoomCrystalDialog.newInstance(t).show(supportFragmentManager, MKChatRoomCrystalDialog::class.simpleName)
                        }
                    })
            }
        }
        // updatePosition runs last because it relies on the adapter and the layout manager set up
        // above.
        initGift()
        request()
        updatePosition()
    }

    private fun initGift() {
        mGiftControl
            .setGiftLayout(ll_gift_parent, 3)
            .setHideMode(false)
            .setCustormAnim(CustormAnim())
    }

    /**
     * Highlights the selected tab and hides the packet strip, whose contents belong to the
     * previous tab.
     */
    private fun updatePosition() {
        chat_room_moli.background = if (position == 1) resources.getDrawable(R.mipmap.img_sel_bg_yellow) else null
        chat_room_alliance.background = if (position == 3) resources.getDrawable(R.mipmap.img_sel_bg_yellow) else null
        chat_room_global.background = if (position == 2) resources.getDrawable(R.mipmap.img_sel_bg_yellow) else null
        textSwitcherViewLayout.visibility = View.GONE
        // Tab 3 without an alliance shows only the empty view; nothing is queried or requested.
        if (position == 3 && userInfo?.union == null) {
            moli_chat_room_bottom.visibility = View.GONE
            moli_chat_room_recyclerView_empty.visibility = View.VISIBLE
            moli_chat_room_recyclerView.visibility = View.GONE
        } else {
            moli_chat_room_bottom.visibility = View.VISIBLE
            moli_chat_room_recyclerView_empty.visibility = View.GONE
            moli_chat_room_recyclerView.visibility = View.VISIBLE
            // ChatRoomId is matched to the union id on tab 3 and otherwise to the position number.
            val newData = socketInfoDao
                .queryBuilder()
                .where(SocketInfoDao.Properties.ChatRoomId.eq(if (position == 3) userInfo?.union?.id
                    ?: position else position))
                .build()
                .list()
            // Stored history replaces the list only when its first item belongs to the current
            // tab. An empty result clears the list, so the previous tab's messages are not left on
            // screen.
            if (!newData.isNullOrEmpty()) {
                if (isCurrentChannel(newData[0])) {
                    mAdapter.setNewData(newData)
                    moli_chat_room_recyclerView.scrollToPosition(mAdapter.data.size - 1)
                }
            } else {
                mAdapter.setNewData(newData)
                moli_chat_room_recyclerView.scrollToPosition(mAdapter.data.size - 1)
            }
            // Asks for the tab's top messages with the same group-id rule used for sending.
            EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.group.top").let { if (position == 3) it.plus("groupId" to (userInfo?.union?.id
                ?: "3")) else it.plus("groupId" to position) }), "TAG_MoLi_Chat_Request")
        }

    }

    /**
     * Loads the user's luck info. The luck header is shown only when state is 1, and tapping it
     * opens the lucky dialog with the returned rule.
     */
    private fun request() {
        repositoryManager.obtainRetrofitService(ProductService::class.java).moLiLuckyInfo()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map { response ->
                response.result
            }.compose(RxLifecycleUtils.bindToLifecycle(this as Lifecycleable<ActivityEvent>)).subscribe(object : ErrorHandleSubscriber<MoLiLuckyInfo>(errorHandler) {
                override fun onNext(t: MoLiLuckyInfo) {
                    if (t.state == 1) {
                        moli_header_luck.visibility = View.VISIBLE
                        moli_header_luck_bg.visibility = View.VISIBLE
                        moli_header_luck_value.text = t.luckValue
                        moli_header_luck.setOnClickListener {
                            MKChatRoomLuckyDialog.newInstance(t.rule).show(supportFragmentManager, MKChatRoomLuckyDialog::class.simpleName)
                        }
                    }
                }

                override fun onError(t: Throwable) {
                    // failures are silently ignored
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Starts the socket service on every resume, so the connection is requested again after
        // the screen returns to the foreground.
        WebSocketService.startService(activity)
    }

    override fun onPause() {
        super.onPause()
        // Stops the packet text rotation and clears queued gift animations while the screen is not
        // visible.
        textSwitcherView.stopPlay()
        if (mGiftControl != null) mGiftControl.cleanAll()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .keyboardEnable(true)
            .statusBarDarkFont(false)
            .fitsLayoutOverlapEnable(true)
            .statusBarView(com.ixvavik.oqsl.R.id.view)
            .transparentNavigationBar()
            .init()
        // The navigation bar is transparent, so the input bar is lifted by the navigation bar
        // height to stay above it.
        val layoutParams = moli_chat_room_bottom.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, 0, 0, ImmersionBar.getNavigationBarHeight(this))
        moli_chat_room_bottom.layoutParams = layoutParams
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.moli_activity_chat_room
    }

    /**
     * The delete menu appears only when the stored permission value is 1. Choosing it posts a
     * revoke for that message id with the tab's group id, and the list changes only when the
     * revoke event comes back. The method always returns true, so the long click is consumed.
     */
    override fun onItemChildLongClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int): Boolean {
        val bean = mAdapter.getItem(pos)
        if (bean != null)
            if (DataHelper.getIntergerSF(activity, "SP_MoLi_Chat_Permission") == 1)
                MenuDialog.Builder(activity).setList(arrayListOf(getString(R.string.delete)))
                    .setListener { _, _, _ ->
                        EventBus.getDefault().post(gson.toJson(mapOf("command" to "im.message.revoke").let { if (position == 3) it.plus("groupId" to (userInfo?.union?.id
                            ?: "3")) else it.plus("groupId" to position) }.plus("messageId" to bean.id)), "TAG_MoLi_Chat_Request")
                    }.show()
        return true
    }

    /**
     * Here the parameter position is the adapter index, which hides the tab field inside this
     * method.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
        val bean = mAdapter.getItem(position)
        if (bean != null) {
            when (view.id) {
                R.id.moli_chat_item_avatar1, R.id.moli_chat_item_avatar2 -> {
                    PageUtils.jumpUserCenter(activity, bean.userId)
                }
                R.id.moli_chat_item_message -> {
                    // A message with pType 11 opens the tree page for pId, and any other pType
                    // opens the luck page.
                    if (bean.customMessage.pType == 11) {
                        PageUtils.jumpTree(activity, bean.customMessage.pId)
                    } else {
                        PageUtils.jumpLuck(activity, bean.customMessage.pId)
                    }
                }
                R.id.moli_chat_item_alliance_btn -> {
                    // jumpType is converted with toInt before being handed to PageUtils.actionJump
                    // with jumpParam.
                    bean.customMessage.jumpType?.let {
                        PageUtils.actionJump(activity, it.toInt(), bean.customMessage.jumpParam)
                    }
                }
            }
        }

    }


    /**
     * Matches on tab 3 when the message room equals the union id; otherwise the room must equal
     * the position text, e.g. tab 2 matches "2".
     */
    private fun isCurrentChannel(message: SocketInfo): Boolean {
        if (position == 3 && message.chatRoomId == userInfo?.union?.id) return true
        return message.chatRoomId == position.toString()
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(singleMessage: SocketInfo) {
        // Every received message hides the keyboard and clears the input, whichever tab the
        // message is for.
        if (activity.currentFocus != null)
            InputMethodUtils.showOrHide(activity, activity)
        moli_chat_room_edit.setText("")
        moli_chat_room_edit.clearFocus()
        if (isCurrentChannel(singleMessage))
            // bottom is measured before the new item is added. If the list was already at the end
            // it smooth-scrolls; otherwise it jumps to the end only for the user's own message.
            moli_chat_room_edit.postDelayed({
                val bottom = !moli_chat_room_recyclerView.canScrollVertically(1)
                mAdapter.addData(singleMessage)
                if (bottom) moli_chat_room_recyclerView.smoothScrollToPosition(mAdapter.data.size - 1)
                else if (singleMessage.userId == userInfo?.id)
                    moli_chat_room_recyclerView.scrollToPosition(mAdapter.data.size - 1)
            }, 300)

    }

    /**
     * Both packet handlers share a tag and are told apart by the posted type, a whole list or a
     * single SocketInfo. A list is checked by its first item only.
     */
    @Subscriber(tag = "TAG_MoLi_Chat_Receive_Packet")
    fun receiveMessagePacket(multipleMessage: List<SocketInfo>) {
        if (multipleMessage.isEmpty()) return
        if (isCurrentChannel(multipleMessage[0])) {
            textSwitcherView.setData(multipleMessage.toMutableList())
            textSwitcherViewLayout.visibility = View.VISIBLE
            if (mAdapter.data.size > 0) moli_chat_room_recyclerView.scrollToPosition(mAdapter.data.size - 1)
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive_Packet")
    fun receiveMessagePacket(singleMessage: SocketInfo) {
        if (isCurrentChannel(singleMessage)) {
            // The packet goes to the text switcher strip, not the chat list; the list scrolls only
            // if it was already at the bottom.
            val bottom = !moli_chat_room_recyclerView.canScrollVertically(1)
            textSwitcherView.addData(singleMessage)
            textSwitcherViewLayout.visibility = View.VISIBLE
            if (mAdapter.data.size > 0 && bottom) moli_chat_room_recyclerView.scrollToPosition(mAdapter.data.size - 1)
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive")
    fun receiveMessage(revoke: SocketRevoke) {
        // return leaves the whole method after the first match, so the list is not iterated
        // further after removing an item.
        mAdapter.data.forEachIndexed { index, socketInfo ->
            if (socketInfo.id == revoke.messageId) {
                mAdapter.remove(index)
                return
            }
        }
    }

    @Subscriber(tag = "TAG_MoLi_Chat_Receive_Call")
    fun receiveMessageCall(call: SocketCall) {
        mGiftControl.loadGift(GiftModel().setGiftId("1111")
            .setGiftCount(call.callNum)
            .setSendUserId("1234")
            .setSendUserName(call.nickName)
            .setSendUserPic(call.avatar)
            .setSendGiftTime(System.currentTimeMillis()), false)
        // Requests the luck info again so the header value refreshes after a call.
        request()
    }

    @Subscriber(tag = "TAG_Alliance")
    fun event(event: AllianceCreateSuccess) {
        // Rereads the cached user so the new union is used, and refreshes only when tab 3 is
        // showing.
        userInfo = cache.get(IntelligentCache.getKeyOfKeep("UserInfo")) as UserInfo?
        if (position == 3) updatePosition()
    }
}
