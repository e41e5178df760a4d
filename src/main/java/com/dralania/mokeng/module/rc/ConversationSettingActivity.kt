/*
 * Shows and edits the settings of one chat conversation: a grid of member avatars, a
 * do-not-disturb switch, a blacklist switch, a discussion name, and leave and report actions.
 * Dagger fills the injected fields in setupActivityComponent. initData then wires the grid, asks
 * the presenter for user info and queries the RongIM client for the current notification and
 * blacklist state. Throughout, an empty mTargetIds means a PRIVATE conversation and a non-empty
 * one means DISCUSSION. Switch listeners call RongIM and set the switch from each callback, and a
 * rename comes back from a child page through onActivityResult.
 */
package com.dralania.mokeng.module.rc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.OnClick

import ch.ielse.view.SwitchView

import com.alibaba.android.arouter.launcher.ARouter
import com.jess.arms.di.component.AppComponent
import com.dralania.mokeng.R
import com.dralania.mokeng.app.dp2px
import com.dralania.mokeng.app.showToast
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.event.MessageEvent
import com.dralania.mokeng.app.utils.decoration.GridSpacingItemDecoration1
import com.dralania.mokeng.module.rc.adapter.MemberAvatarAdapter
import com.dralania.mokeng.module.rc.di.ConversationSettingContract
import com.dralania.mokeng.module.rc.di.ConversationSettingPresenter
import com.dralania.mokeng.module.rc.di.DaggerConversationSettingComponent
import com.dralania.mokeng.widget.MyProgressDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.simple.eventbus.EventBus

class ConversationSettingActivity : MySupportActivity<ConversationSettingPresenter>(), ConversationSettingContract.View, SwitchView.OnStateChangedListener {

    /**
     * Filled by Dagger in setupActivityComponent, so it cannot be used before that call; initData
     * binds it to the avatar grid.
     */
    @Inject
    lateinit var mAdapter: MemberAvatarAdapter
    /**
     * Set from the intent by the ARouter injector; non-empty marks a discussion, empty a
     * one-to-one chat, and it goes to the presenter along with mTargetId.
     */
    @JvmField
    var mTargetIds: String? = null
    /**
     * The conversation or user id that every RongIM call on this screen uses.
     */
    @JvmField
    var mTargetId: String? = null
    /**
     * Shown as the discussion name unless it is empty or equals the group chat string.
     */
    @JvmField
    var mTitle: String? = null
    /**
     * Created lazily by the report action and set back to null once dismissed, so the next report
     * builds a fresh dialog.
     */
    private var progressDialog: MyProgressDialog? = null

    override fun setupActivityComponent(appComponent: AppComponent) {
        super.setupActivityComponent(appComponent)
        // Builds the generated component from this view and the app component, then injects this
        // activity's @Inject fields such as mAdapter.
        DaggerConversationSettingComponent //如找不到该类,请编译一下项目
                .builder()
                .view(this)
                .appComponent(appComponent)
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.conversation_activity_setting
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.header_title).text = getString(R.string.chat_setting)
        // Five columns with a 14 dp gap; the decoration gets the same column count so its spacing
        // matches the grid.
        findViewById<RecyclerView>(R.id.conversation_setting_recycler).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.conversation_setting_recycler).addItemDecoration(GridSpacingItemDecoration1(5, dp2px(14)))
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.conversation_setting_recycler))
        // The presenter handles avatar taps, so it must already be injected when initData runs.
        mAdapter.setOnItemClickListener(mPresenter)
        // Uses a safe call, so if mPresenter is null no member info is requested.
        mPresenter?.getUserInfo(mTargetId, mTargetIds)
        //是否为群聊设置显示群名称
        if (!TextUtils.isEmpty(mTitle) && mTitle != getString(R.string.group_chat)) {
            findViewById<TextView>(R.id.conversation_setting_discussion_name).text = mTitle
        }
        //判断是否讨论组
        findViewById<RelativeLayout>(R.id.conversation_setting_discussion).visibility = if (TextUtils.isEmpty(mTargetIds)) View.GONE else View.VISIBLE
        // The leave action is offered only for discussions, the same test that hides the name row
        // for one-to-one chats.
        findViewById<TextView>(R.id.conversation_setting_delete).visibility = if (TextUtils.isEmpty(mTargetIds)) View.GONE else View.VISIBLE

        //消息免打扰
        findViewById<SwitchView>(R.id.conversation_setting_switch).setOnStateChangedListener(this@ConversationSettingActivity)
        // Reads the current notification setting for the conversation type chosen by mTargetIds;
        // on error the switch keeps its layout default.
        RongIM.getInstance().getConversationNotificationStatus(if (TextUtils.isEmpty(mTargetIds)) Conversation.ConversationType.PRIVATE else Conversation.ConversationType.DISCUSSION,
                mTargetId, object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            //从服务端获取该会话是否为免打扰状态。
            override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                // Opened only when the status value is 0; toggleToOn and toggleToOff apply the
                // same rule to their results.
                findViewById<SwitchView>(R.id.conversation_setting_switch).setOpened(conversationNotificationStatus.value == 0)
            }

            override fun onError(errorCode: RongIMClient.ErrorCode) {

            }
        })

        //黑名单
        if (TextUtils.isEmpty(mTargetIds) && "1166543055485984770" != mTargetId) {
            // Reached only for one-to-one chats whose target is not that single fixed id; the
            // blacklist row stays hidden until this callback shows it.
            RongIM.getInstance().getBlacklistStatus(mTargetId, object : RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
                override fun onSuccess(blacklistStatus: RongIMClient.BlacklistStatus) {
                    findViewById<RelativeLayout>(R.id.conversation_setting_black_layout).visibility = View.VISIBLE
                    findViewById<SwitchView>(R.id.conversation_setting_switch_black).setOpened(blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST)
                    // The listener is attached only on success, so if the status cannot be read
                    // the switch never triggers addToBlacklist or removeFromBlacklist.
                    findViewById<SwitchView>(R.id.conversation_setting_switch_black).setOnStateChangedListener(this@ConversationSettingActivity)
                }

                override fun onError(errorCode: RongIMClient.ErrorCode?) {
                    findViewById<RelativeLayout>(R.id.conversation_setting_black_layout).visibility = View.GONE
                }
            })
        } else {
            // Discussions and the excluded id never show the blacklist row.
            findViewById<RelativeLayout>(R.id.conversation_setting_black_layout).visibility = View.GONE
        }
    }

    /**
     * Butter Knife routes taps on these four views here; any other id falls through the when with
     * no effect.
     */
    @OnClick(R.id.conversation_setting_delete, R.id.conversation_setting_discussion_name, R.id.conversation_setting_report, R.id.header_left)
    fun onClick(view: View) {
        when (view.id) {
            R.id.conversation_setting_delete -> {
                // On success the user is sent to the home page with KEY_TYPE set to outChat; on
                // failure a toast is shown and the screen stays open.
                RongIM.getInstance().quitDiscussion(mTargetId, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        //跳转到会话首页
                        ARouter.getInstance().build("/PAGE/base/home")
                                .withString("KEY_TYPE", "outChat")
                                .navigation()
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        showMessage(getString(R.string.exit_failed))
                    }
                })
            }
            R.id.conversation_setting_discussion_name -> {
                // Opens the rename page with request code 6005; the chosen name returns through
                // onActivityResult.
                ARouter.getInstance()
                        .build("/PAGE/chat/discussion/name")
                        .navigation(activity, 6005)
            }
            R.id.conversation_setting_report -> {

                // Reporting shows a progress dialog, waits one second on a timer, then shows the
                // success toast.
                if (progressDialog == null) {
                    progressDialog = MyProgressDialog.newInstance()
                }

                // Keeps the same dialog fragment from being shown twice if the button is tapped
                // again while it is up.
                if (!progressDialog!!.isAdded && !progressDialog!!.isVisible && !progressDialog!!.isRemoving) {
                    progressDialog!!.show(supportFragmentManager, "Dialog_Progress")
                }

                Observable.just("")
                        .delay(1000, TimeUnit.MILLISECONDS)//延迟显示
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Two taps within a second start two timers: the first to fire
                            // dismisses and nulls the dialog, the second finds null and only shows
                            // the toast; dismissAllowingStateLoss avoids a crash if state was
                            // already saved.
                            if (progressDialog != null) {
                                progressDialog!!.dismissAllowingStateLoss()
                                progressDialog = null
                            }
                            showMessage(getString(R.string.report_success))
                        }
            }
            R.id.header_left -> {
                killMyself()
            }
        }
    }

    /**
     * Every message from this screen and from the presenter through the view contract appears as a
     * toast.
     */
    override fun showMessage(message: String) {
        with(message) {
            showToast(this)
        }
    }


    /**
     * Both the back arrow and the contract's killMyself just finish the activity.
     */
    override fun killMyself() {
        finish()
    }

    /**
     * Runs when a switch is turned on; each branch sends the change to RongIM and sets the switch
     * from the callback so it follows the server result.
     */
    override fun toggleToOn(view: SwitchView) {
        when (view.id) {
        //消息免打扰
            R.id.conversation_setting_switch -> RongIM.getInstance().setConversationNotificationStatus(if (TextUtils.isEmpty(mTargetIds)) Conversation.ConversationType.PRIVATE else Conversation.ConversationType.DISCUSSION,
                    mTargetId, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB,
                    object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                            // Opened only when the returned value is 0, the same rule initData
                            // uses; on error the switch is turned back off.
                            view.setOpened(conversationNotificationStatus.value == 0)
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            showMessage(getString(R.string.setup_failed))
                            view.setOpened(false)
                        }
                    })
        //加入黑名单
            R.id.conversation_setting_switch_black -> mTargetId?.let {
                // The switch turns on only after the user is added, and is turned back off if
                // adding fails.
                RongIM.getInstance().addToBlacklist(it, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        view.setOpened(true)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        showMessage(getString(R.string.setup_failed))
                        view.setOpened(false)
                    }
                })
            }
        }
    }

    /**
     * Mirrors toggleToOn: sets NOTIFY or removes from the blacklist, and on error turns the switch
     * back on.
     */
    override fun toggleToOff(view: SwitchView) {
        when (view.id) {
        //消息免打扰
            R.id.conversation_setting_switch -> RongIM.getInstance().setConversationNotificationStatus(if (TextUtils.isEmpty(mTargetIds)) Conversation.ConversationType.PRIVATE else Conversation.ConversationType.DISCUSSION,
                    mTargetId, Conversation.ConversationNotificationStatus.NOTIFY,
                    object : RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                        override fun onSuccess(conversationNotificationStatus: Conversation.ConversationNotificationStatus) {
                            view.setOpened(conversationNotificationStatus.value == 0)
                        }

                        override fun onError(errorCode: RongIMClient.ErrorCode) {
                            showMessage(getString(R.string.setup_failed))
                            view.setOpened(true)
                        }
                    })
        //取出黑名单
            R.id.conversation_setting_switch_black -> mTargetId?.let {
                RongIM.getInstance().removeFromBlacklist(it, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        // The switch is set off only after removal succeeds, so it reflects the
                        // blacklist state on the server.
                        view.setOpened(false)
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode?) {
                        showMessage(getString(R.string.setup_failed))
                        view.setOpened(true)
                    }
                })
            }
        }
    }

    /**
     * Any RESULT_OK is handled as a new discussion name read from the KEY_OBJECT extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (resultCode) {

            Activity.RESULT_OK -> {
                val strNick = data!!.getStringExtra("KEY_OBJECT")
                // The label and the TAG_Message event change only after RongIM confirms the
                // rename; a failure leaves the old name shown.
                RongIM.getInstance().setDiscussionName(mTargetId, strNick, object : RongIMClient.OperationCallback() {
                    override fun onSuccess() {
                        findViewById<TextView>(R.id.conversation_setting_discussion_name).text = strNick
                        EventBus.getDefault().post(MessageEvent(strNick), "TAG_Message")
                    }

                    override fun onError(errorCode: RongIMClient.ErrorCode) {
                        showMessage(getString(R.string.setup_failed))
                    }
                })
            }
        }
    }
}
