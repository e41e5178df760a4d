/*
 * Shows a list of questions with answers from the server before the user enters a RongIM private
 * chat. questionMode switches between two layouts. Tapping a question fills in the answer and
 * enters mode 1. The header back button or the hardware back key returns to mode 0 and the list.
 * The customer button opens the private chat with targetUserId and title. If a product was passed
 * in, it is posted to EventBus shortly afterwards, and this screen finishes right away.
 */
package com.dralania.mokeng.module.rc

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import com.dralania.mokeng.app.data.api.service.CommonService
import com.dralania.mokeng.app.data.entity.ConversationPre
import com.dralania.mokeng.app.data.entity.QuestionAnswer
import com.dralania.mokeng.app.event.ConversationProduct
import com.dralania.mokeng.app.utils.ProgressSubscriber
import com.dralania.mokeng.module.rc.adapter.QuestionAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.rong.imkit.RongIM
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.conversation_pre_activity.*
import org.simple.eventbus.EventBus

/**
 * 进入融云聊天前的问题解答界面
 */
class ConversationPreActivity : MySupportActivity<IPresenter>() {

    /**
     * A plain public field, so the ARouter injector can assign it directly from the "KEY_ID"
     * extra; it is the chat partner passed to startPrivateChat.
     */
    @JvmField
    var targetUserId: String? = null
    /**
     * Injected from "KEY_NAME" and used only as the chat title when the private chat is opened.
     */
    @JvmField
    var title: String? = null
    /**
     * Injected from "KEY_OBJECT"; while it is null, the customer button opens the chat without
     * posting any product.
     */
    @JvmField
    var product: ConversationProduct? = null

    /**
     * 0: 问题列表模式 1: 问题解答模式
     */
    private var questionMode: Int = 0

    /**
     * The adapter wraps this same list instance, so clearing and refilling it, followed by
     * notifyDataSetChanged, updates the visible rows.
     */
    private val mList: MutableList<QuestionAnswer> by lazy { mutableListOf<QuestionAnswer>() }
    private val mAdapter: QuestionAdapter by lazy { QuestionAdapter(mList) }

    override fun initOrientation() {
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.conversation_pre_activity
    }

    override fun initData(savedInstanceState: Bundle?) {

        conversation_pre_close.setOnClickListener {
            finish()
        }

        conversation_pre_back.setOnClickListener {
            // In list mode the back button does nothing; the code that leaves answer mode is
            // repeated in onKeyDown and must be kept the same in both places.
            when (questionMode) {
                0 -> return@setOnClickListener
                else -> {
                    questionMode = 0
                    conversation_pre_back.visibility = View.GONE
                    conversation_pre_title.visibility = View.VISIBLE
                    conversation_pre_layout2.visibility = View.GONE
                    conversation_pre_layout1.visibility = View.VISIBLE
                }
            }
        }

        //点击跳转聊天
        conversation_pre_customer.setOnClickListener {
            RongIM.getInstance().startPrivateChat(activity, targetUserId, title)
            product?.let {
                // The post is delayed 400 ms, so it runs after the chat screen has been launched
                // and after finish() below. Nothing keeps or disposes the subscription, so it
                // still fires once this activity is gone.
                Observable.just("send")
                        .delay(400, TimeUnit.MILLISECONDS)//延迟发送 400ms
                        .subscribeOn(Schedulers.io())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // Posts the field, not the lambda value, under the tag
                            // "TAG_Rong_Order"; only subscribers registered for that tag receive
                            // it.
                            EventBus.getDefault().post(product, "TAG_Rong_Order")//发送到聊天界面
                        }
            }
            finish()
        }

        conversation_pre_question_recycler.setLayoutManager(LinearLayoutManager(activity))
        mAdapter.bindToRecyclerView(conversation_pre_question_recycler)
        // i is an index into mList, which is valid because the adapter shows the same list.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            questionMode = 1
            conversation_pre_back.visibility = View.VISIBLE
            conversation_pre_title.visibility = View.GONE
            conversation_pre_question.text = mList[i].title
            conversation_pre_answer.text = mList[i].des
            conversation_pre_layout1.visibility = View.GONE
            conversation_pre_layout2.visibility = View.VISIBLE
        }

        // Loads the guide text and question list. The network call runs on io, and the result is
        // unwrapped and shown on the main thread.
        repositoryManager.obtainRetrofitService(CommonService::class.java)
                .conversationPre()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe(object : ProgressSubscriber<ConversationPre>(activity, errorHandler) {
                    override fun onNext(pre: ConversationPre) {
                        super.onNext(pre)
                        conversation_pre_guide_text.text = pre.guideTxt
                        // Replaces rather than appends, so a repeated load does not duplicate
                        // questions.
                        mList.clear()
                        mList.addAll(pre.qusList)
                        mAdapter.notifyDataSetChanged()
                    }
                })
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key in answer mode is consumed, and it returns to the list instead of
        // closing the screen. Returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && questionMode == 1) {
            questionMode = 0
            conversation_pre_back.visibility = View.GONE
            conversation_pre_title.visibility = View.VISIBLE
            conversation_pre_layout2.visibility = View.GONE
            conversation_pre_layout1.visibility = View.VISIBLE
            return true
        }
        //不是问题解答模式 其他按键情况 不拦截
        return super.onKeyDown(keyCode, event)
    }
}
