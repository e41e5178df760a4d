/*
 * Loads a conversation's user records into the list shared with the avatar adapter and handles
 * taps on that grid. getUserInfo should run first: it stores the chat id and id string. A tap on
 * the trailing item forwards those to the member chooser route, and a tap on a member opens that
 * user's profile.
 */
package com.dralania.mokeng.module.rc.di

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.dralania.mokeng.app.data.entity.UserInfo
import com.dralania.mokeng.app.utils.PageUtils
import com.dralania.mokeng.app.utils.interceptor.LoginNavigationCallbackImpl
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter
import me.jessyan.rxerrorhandler.core.RxErrorHandler
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber
import javax.inject.Inject

@ActivityScope
class ConversationSettingPresenter @Inject constructor(model: ConversationSettingContract.Model, rootView: ConversationSettingContract.View) : BasePresenter<ConversationSettingContract.Model, ConversationSettingContract.View>(model, rootView), BaseQuickAdapter.OnItemClickListener {
    @Inject
    lateinit var mErrorHandler: RxErrorHandler

    @Inject
    lateinit var mAppManager: AppManager

    @Inject
    lateinit var mAdapter: MemberAvatarAdapter

    @Inject
    lateinit var mList: MutableList<UserInfo>

    private var mIds: String? = null

    private var mChatId: String? = null
    fun getUserInfo(chatId: String?, ids: String?) {
        if (chatId.isNullOrBlank() && ids.isNullOrBlank()) {
            return
        }
        this.mChatId = chatId
        this.mIds = ids


       ( if (ids.isNullOrEmpty()) {
            mModel.getUserInfo(chatId!!)
        } else {
            mModel.getUserInfo(ids)
        } ).subscribe(object : ErrorHandleSubscriber<List<UserInfo>>(mErrorHandler) {
            override fun onNext(t: List<UserInfo>) {
                // Replacing the contents in place keeps the list instance shared with the adapter,
                // so one notify redraws the whole grid.
                mList.clear()
                mList.addAll(t)
                mAdapter.notifyDataSetChanged()
            }

        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Any position beyond size is ignored, which leaves index size itself for the trailing
        // item.
        if (mList.size < position) {
            return
        }
        // the item right after the members opens the member chooser
        if (mList.size == position) {
            // Passes the stored chat id and raw id string, both null if getUserInfo never ran, and
            // hands the login callback to the navigation.
            ARouter.getInstance().build("/PAGE/chat/member/choose")
                .withString("KEY_ID", mChatId)
                .withString("KEY_ATTACH", mIds)
                .navigation(mAppManager.topActivity, LoginNavigationCallbackImpl())
        } else {
            if (adapter.getItem(position) == null && adapter.getItem(position) !is UserInfo) {
                return
            }
            // Opens the tapped member's profile by the member's id.
            PageUtils.jumpUserCenter(
                mAppManager.topActivity,
                (adapter.getItem(position) as UserInfo).id
            )
        }
    }
}
